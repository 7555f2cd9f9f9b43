package com.ralretia.player.core;

/**
 * Each instance is built once at class load and shared, so every caller gets the same object for a
 * given button label.
 */
public abstract class ComposableLambdas {
    public static final Y.a_2 defaultLambda = new Y.a_2(-610909391, ButtonLabelContent.CLOSE_APP, false);
    public static final Y.a_2 secondaryLambda = new Y.a_2(-1933091192, ButtonLabelContent.NOT_NOW, false);
    public static final Y.a_2 tertiaryLambda = new Y.a_2(593396908, ButtonLabelContent.OK, false);
}
