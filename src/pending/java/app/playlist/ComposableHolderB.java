/*
 * Holds one shared Y.a_2, built at class load from DialogButtons.dismissButton.
 */
package app.playlist;

public abstract class ComposableHolderB {
    public static final Y.a_2 composable = new Y.a_2(-537732954, DialogButtons.dismissButton, false);
}
