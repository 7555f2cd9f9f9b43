/*
 * Packages every argument of one ComposeUtils.DnsModeSelector call, other than the composer and
 * the changed flags, as a two-argument function. Each invoke re-issues that call with the stored
 * values in their original order. Repeated invokes therefore reuse the same name, items, label,
 * timeout and callbacks.
 */
package app.playlist;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.ui.util.ComposeUtils;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ListActionBinder implements Function2 {
    public final Function1 onSelect;
    public final Function0 onDismiss;
    public final int flags;
    public final List items;
    public final String label;
    public final String name;
    public final long timeout;

    public ListActionBinder(String name, List items, String label, long timeout, Function1 onSelect, Function0 onDismiss, int flags) {
        this.name = name;
        this.items = items;
        this.label = label;
        this.timeout = timeout;
        this.onSelect = onSelect;
        this.onDismiss = onDismiss;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // The first argument must be a Composer and the second a non-null Integer. Anything else
        // throws ClassCastException or NullPointerException before DnsModeSelector runs.
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // The changed value comes from the captured flags with bit 1 set, through updateChangedFlags.
        // changedArg is only cast.
        ComposeUtils.DnsModeSelector(this.name, this.items, this.label, this.timeout, this.onSelect, this.onDismiss, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
        return Unit.INSTANCE;
    }
}
