package app.playlist.ui;

/**
 * Runs the wrapped callback. Only kind 1 accepts a null action; the other kinds throw
 * NullPointerException on null.
 */
public final class CallbackWrapper implements G2.a_2 {
    public final int kind;
    public final G2.a_2 action;

    public CallbackWrapper(G2.a_2 action, int i) {
        this.kind = i;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.action.invoke();
                return u2.p_2.a;
            case 1:
                G2.a_2 action = this.action;
                if (action != null) {
                    action.invoke();
                }
                return u2.p_2.a;
            default:
                this.action.invoke();
                return u2.p_2.a;
        }
    }
}
