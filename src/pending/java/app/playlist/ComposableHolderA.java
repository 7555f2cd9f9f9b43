/*
 * Holds one shared Y.a_2, built at class load from DialogButtons.okButton.
 */
package app.playlist;

public abstract class ComposableHolderA {
    public static final Y.a_2 composable = new Y.a_2(-686502250, DialogButtons.okButton, false);
}
