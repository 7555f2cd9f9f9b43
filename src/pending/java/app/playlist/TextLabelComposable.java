/*
 * Draws text through K0_2.b with fixed padding, a fixed size and P0.k.n, using the stored
 * textColor as its long third argument.
 */
package app.playlist;

import N.K0_2;

import app.ui.util.ComposeUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TextLabelComposable implements Function2 {
    public final long textColor;
    public final String text;

    public TextLabelComposable(String text, long textColor) {
        this.text = text;
        this.textColor = textColor;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Q.n_2 composer = (Q.n_2) composerArg;
        // The draw gives way to S() only when changed & 3 equals 2 and D() is true. So changed 2
        // can skip the draw, while 1 always draws.
        if ((((Number) changedArg).intValue() & 3) != 2 || !((Q.r_2) composer).D()) {
            K0_2.b(this.text, androidx.compose.foundation.layout.a_2.j(c0.n_2.b, 5, 2), this.textColor, ComposeUtils.packInt(9), null, P0.k.n, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 199728, 0, 131024);
        } else {
            ((Q.r_2) composer).S();
        }
        return Unit.INSTANCE;
    }
}
