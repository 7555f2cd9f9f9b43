/*
 * Callback that writes one fixed string into a MutableState when invoked. Every $r8$classId branch
 * performs the same write, so the id given to the constructor does not change the outcome, and
 * calling it twice leaves the same value in the state.
 */
package app.playlist.ui;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StringStateSetter implements Function0<Unit> {
    public final int $r8$classId;
    public final MutableState $selectedFormat$delegate;
    public final String $startOnQuality;

    public StringStateSetter(String str, MutableState mutableState, int i) {
        this.$r8$classId = i;
        this.$startOnQuality = str;
        this.$selectedFormat$delegate = mutableState;
    }

    @Override
    public final Unit invoke() {
        switch (this.$r8$classId) {
            case 0:
                this.$selectedFormat$delegate.setValue(this.$startOnQuality);
                return Unit.INSTANCE;
            case 1:
                this.$selectedFormat$delegate.setValue(this.$startOnQuality);
                return Unit.INSTANCE;
            case 2:
                this.$selectedFormat$delegate.setValue(this.$startOnQuality);
                return Unit.INSTANCE;
            default:
                this.$selectedFormat$delegate.setValue(this.$startOnQuality);
                return Unit.INSTANCE;
        }
    }
}
