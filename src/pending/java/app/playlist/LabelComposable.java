/*
 * Draws label through K0_2.b with fixed padding and size. The bold flag chooses between two fixed
 * long constants for the third argument.
 */
package app.playlist;

import N.K0_2;

import app.ui.util.ComposeUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LabelComposable implements Function2 {
    public final boolean bold;
    public final String label;

    public LabelComposable(String label, boolean bold) {
        this.bold = bold;
        this.label = label;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Q.n_2 composer = (Q.n_2) composerArg;
        // S() runs instead of the draw only when the changed value's low two bits equal 2 and D()
        // is true. For example, 6 gives 2 and may skip the draw, while 3 always draws.
        if ((((Number) changedArg).intValue() & 3) != 2 || !((Q.r_2) composer).D()) {
            K0_2.b(this.label, androidx.compose.foundation.layout.a_2.j(c0.n_2.b, 6, 2), j0.N_2.d(this.bold ? 4278248959L : 4293060848L), ComposeUtils.packInt(10), null, null, P0.q_2.c, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3120, 0, 130992);
        } else {
            ((Q.r_2) composer).S();
        }
        return Unit.INSTANCE;
    }
}
