/*
 * Holds two shared Y.a_2 values built once in the static block: the primary from cancelButton and
 * the secondary from exitButton.
 */
package app.playlist;

public abstract class ComposableHolderC {
    public static final Y.a_2 primaryComposable;
    public static final Y.a_2 secondaryComposable;

    static {
        DialogButtons composable = DialogButtons.cancelButton;
        primaryComposable = new Y.a_2(88368656, composable, false);
        secondaryComposable = new Y.a_2(-1550966702, DialogButtons.exitButton, false);
    }
}
