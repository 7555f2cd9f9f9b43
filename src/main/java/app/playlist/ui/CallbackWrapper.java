/*
 * Wraps a stored zero-argument callback as a Function0 that runs it and returns Unit. Kind 1 skips
 * a null callback; kind 0 and every other kind call it directly.
 */
package app.playlist.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CallbackWrapper implements Function0 {
    public final int kind;
    public final Function0 action;

    public CallbackWrapper(Function0 action, int i) {
        this.kind = i;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.action.invoke();
                return Unit.INSTANCE;
            // Only this branch checks for null, so a null action stored with any other kind throws
            // when invoke runs.
            case 1:
                Function0 action = this.action;
                if (action != null) {
                    action.invoke();
                }
                return Unit.INSTANCE;
            default:
                this.action.invoke();
                return Unit.INSTANCE;
        }
    }
}
