/*
 * Re-issues one of two composable calls with the same pair of callbacks: variant 0 calls
 * Tooltips.showTooltip, and every other variant calls AuthScreens.ConnectionError.
 */
package app.playlist;

import app.ui.auth.AuthScreens;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import tooltips.Tooltips;

public final class DualActionBinder implements Function2 {
    public final int variant;
    public final int flags;
    public final Function0 first;
    public final Function0 second;

    public DualActionBinder(Function0 first, Function0 second, int flags, int variant) {
        this.variant = variant;
        this.first = first;
        this.second = second;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // Both branches pass first, then second, and set the lowest bit of flags before Q.d_2.d0,
        // so 2 becomes 3 and 3 stays 3.
        switch (this.variant) {
            case 0: {
                Q.n_2 composer = (Q.n_2) composerArg;
                ((Integer) changedArg).intValue();
                Tooltips.showTooltip(this.first, this.second, composer, Q.d_2.d0(this.flags | 1));
                return Unit.INSTANCE;
            }
            // Any variant besides 0, negatives included, takes this branch.
            default: {
                Q.n_2 composer = (Q.n_2) composerArg;
                ((Integer) changedArg).intValue();
                AuthScreens.ConnectionError(this.first, this.second, composer, Q.d_2.d0(this.flags | 1));
                return Unit.INSTANCE;
            }
        }
    }
}
