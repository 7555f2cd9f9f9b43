/*
 * No-argument callback that, depending on the variant, either changes the shared Q.d0_2 state or
 * calls onComplete. Variants 0 and 1 treat the state as a String or null, while variant 2 and the
 * default treat it as a Boolean.
 */
package app.playlist;

import app.home.ui.MoviesScreenKt;
import app.home.ui.SeriesScreensKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ToggleStateAction implements Function0 {
    public final int variant;
    public final Function0 onComplete;
    public final Q.d0_2 state;

    public ToggleStateAction(Function0 onComplete, Q.d0_2 state, int variant) {
        this.variant = variant;
        this.onComplete = onComplete;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // With a null value nothing happens, so onComplete runs only when a string is
                // present.
                if (((String) this.state.getValue()) != null) {
                    this.onComplete.invoke();
                }
                return Unit.INSTANCE;
            case 1:
                // The state is cleared first, so onComplete already sees null.
                this.state.setValue(null);
                this.onComplete.invoke();
                return Unit.INSTANCE;
            case 2: {
                Q.d0_2 state = this.state;
                // When the check passes, the state is set to false and onComplete is skipped; only
                // the else path calls it. The default branch does the same using
                // SeriesScreensKt.isVisible.
                if (MoviesScreenKt.isExpanded(state)) {
                    state.setValue(Boolean.FALSE);
                } else {
                    this.onComplete.invoke();
                }
                return Unit.INSTANCE;
            }
            default: {
                Q.d0_2 state = this.state;
                if (SeriesScreensKt.isVisible(state)) {
                    state.setValue(Boolean.FALSE);
                } else {
                    this.onComplete.invoke();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
