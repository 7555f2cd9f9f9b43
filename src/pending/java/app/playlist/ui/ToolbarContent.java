/*
 * Content lambda with two kinds over one shared flag state. Kind 0 treats target as ThemeTokens
 * and draws the back arrow icon, using focusBorder when the flag is true and textPrimary
 * otherwise. Any other kind treats target as a HomeViewModel and emits a button with a shape from
 * E.e_2.a(8). Its remembered click action is a UiActionHandler of kind 5 over the view model and
 * flag.
 */
package app.playlist.ui;

import app.ui.helpers.ComposeHelpers;
import app.viewmodel.HomeViewModel;
import com.ralretia.player.core.ThemeTokens;
import com.ralretia.player.core.UiActionHandler;

public final class ToolbarContent implements G2.e_2 {
    public final int kind;
    public final Object target;
    public final Q.Y0 flagState;

    /**
     * target must match kind, ThemeTokens for 0 and HomeViewModel otherwise, or the cast in invoke
     * throws.
     */
    public ToolbarContent(Object target, Q.d0_2 flagState, int kind) {
        this.kind = kind;
        this.target = target;
        this.flagState = flagState;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        u2.p_2 unit = u2.p_2.a;
        Q.Y0 flagState = this.flagState;
        Object target = this.target;
        switch (this.kind) {
            case 0:
                Q.n_2 composer = (Q.n_2) composerArg;
                // When the low two bits of changedArg equal 2 and the composer's D() returns true,
                // the drawing is skipped and S() is called instead.
                if ((((Number) changedArg).intValue() & 3) != 2 || !((Q.r_2) composer).D()) {
                    p0.e_2 icon = ComposeHelpers.getArrowBackIcon();
                    boolean focused = ((Boolean) ((Q.d0_2) flagState).getValue()).booleanValue();
                    ThemeTokens themeTokens = (ThemeTokens) target;
                    // "Back" is passed as the icon's content description.
                    N.Q_2.a(icon, "Back", null, focused ? themeTokens.focusBorder : themeTokens.textPrimary, composer, 48, 4);
                } else {
                    ((Q.r_2) composer).S();
                }
                return unit;
            default:
                Q.n_2 composer2 = (Q.n_2) composerArg;
                if ((((Number) changedArg).intValue() & 3) != 2 || !((Q.r_2) composer2).D()) {
                    z.I_2 contentPadding = N.q_2.a;
                    N.p_2 buttonColors = N.q_2.a(j0.N_2.d(4293212469L), j0.t_2.c, composer2, 12);
                    E.d_2 shape = E.e_2.a(8);
                    Q.r_2 composerImpl = (Q.r_2) composer2;
                    composerImpl.X(-1118267696);
                    HomeViewModel homeViewModel = (HomeViewModel) target;
                    boolean viewModelChanged = composerImpl.i(homeViewModel);
                    Object remembered = composerImpl.N();
                    // Reuse the remembered click handler unless the view model changed
                    if (viewModelChanged || remembered == Q.m_2.a) {
                        remembered = new UiActionHandler(homeViewModel, (Q.d0_2) flagState, 5);
                        composerImpl.h0(remembered);
                    }
                    G2.a_2 onClick = (G2.a_2) remembered;
                    composerImpl.q(false);
                    N.w0_2.b(onClick, null, false, shape, buttonColors, null, null, null, null, ComposableHelpers.buttonLabel, composerImpl, 805306368, 486);
                } else {
                    ((Q.r_2) composer2).S();
                }
                return unit;
        }
    }
}
