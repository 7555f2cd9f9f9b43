/*
 * Holds two shared Y.a_2 values built once at class load: the primary from closeButton and the
 * secondary from retryButton.
 */
package app.playlist;

public abstract class ComposableHolderE {
    public static final Y.a_2 primaryComposable;
    public static final Y.a_2 secondaryComposable;

    static {
        DialogButtons composable = DialogButtons.closeButton;
        primaryComposable = new Y.a_2(538499526, composable, false);
        secondaryComposable = new Y.a_2(-267097404, DialogButtons.retryButton, false);
    }
}
