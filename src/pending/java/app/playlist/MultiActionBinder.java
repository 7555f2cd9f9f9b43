/*
 * Re-issues one of three composable calls that each take two strings. Variant 0 goes to
 * ComposeHelpers.PlayerInfoRow, 1 to SettingsComponents.SectionHeader, and any other value to
 * AuthScreens.DeviceInfo. Each call receives value then source, the composer cast to Q.n_2, and
 * flags with its lowest bit set, passed through Q.d_2.d0.
 */
package app.playlist;

import app.playlist.ui.SettingsComponents;
import app.ui.auth.AuthScreens;
import app.ui.helpers.ComposeHelpers;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MultiActionBinder implements Function2 {
    public final int variant;
    public final int flags;
    public final String source;
    public final String value;

    /**
     * The parameter order here is flags, variant, value, source, which differs from the order the
     * strings are passed on, where value comes first.
     */
    public MultiActionBinder(int flags, int variant, String value, String source) {
        this.variant = variant;
        this.value = value;
        this.source = source;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.variant) {
            case 0: {
                Q.n_2 composer = (Q.n_2) composerArg;
                ((Integer) changedArg).intValue();
                ComposeHelpers.PlayerInfoRow(this.value, this.source, composer, Q.d_2.d0(this.flags | 1));
                return Unit.INSTANCE;
            }
            case 1: {
                Q.n_2 composer = (Q.n_2) composerArg;
                ((Integer) changedArg).intValue();
                SettingsComponents.SectionHeader(this.value, this.source, composer, Q.d_2.d0(this.flags | 1));
                return Unit.INSTANCE;
            }
            default: {
                Q.n_2 composer = (Q.n_2) composerArg;
                ((Integer) changedArg).intValue();
                AuthScreens.DeviceInfo(this.value, this.source, composer, Q.d_2.d0(this.flags | 1));
                return Unit.INSTANCE;
            }
        }
    }
}
