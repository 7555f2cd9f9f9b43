/*
 * Compose content lambda with three bodies chosen by $r8$classId. Case 0 draws a bordered card for
 * an AppUpdateInfo, case 1 a button whose click action is remembered from a playlist and its
 * manager, and the default a card for a CouponRedemptionResult. The captured $provider, $update
 * and $activation are cast to different types in each case. Each body may return early, and both
 * cards put their inner content in an ActivationCardContent wrapped by Y.b_2.b.
 */
package com.ralretia.player.core;

import N.w0_2;

import Q.V_2;
import Q.d0_2;

import app.actions.CallbackAction;

import android.content.Context;

import com.ralretia.player.data.models.Playlist;
import com.ralretia.player.data.repository.CouponRedemptionResult;
import com.ralretia.player.data.repository.PlaylistManager;

import app.playlist.ui.PlaylistStyles;

import collections.MainTabComposables;

import j0.N_2;

import z.I_2;

public final class ComposeCallback implements G2.e_2 {
    public final int $r8$classId;
    public final Object $provider;
    public final Object $update;
    public final G2.a_2 $onActivate;
    public final Object $activation;

    public ComposeCallback(Object obj, Object obj2, G2.a_2 onActivate, Object obj3, int i) {
        this.$r8$classId = i;
        this.$provider = obj;
        this.$update = obj2;
        this.$onActivate = onActivate;
        this.$activation = obj3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        V_2 empty = Q.m_2.a;
        c0.n_2 modifierCompanion = c0.n_2.b;
        u2.p_2 unit = u2.p_2.a;
        Object update = this.$update;
        Object provider = this.$provider;
        Object activation = this.$activation;
        switch (this.$r8$classId) {
            case 0: {
                Q.n_2 composer = (Q.n_2) obj;
                // For example, flags 6 give 6 & 3 = 2. In that case, if composerImpl.D() returns
                // true, the body calls S() and returns unit without drawing anything.
                if ((((Number) obj2).intValue() & 3) == 2) {
                    Q.r_2 composerImpl = (Q.r_2) composer;
                    if (composerImpl.D()) {
                        composerImpl.S();
                        return unit;
                    }
                }
                Q.r_2 composerImpl = (Q.r_2) composer;
                // Each X call is matched by a q(false): the inner pair opens only for forced
                // updates, and the outer one closes at the q(false) just after the if block. Keep
                // these pairs balanced when editing.
                composerImpl.X(338410044);
                AppUpdateInfo appUpdateInfo = (AppUpdateInfo) provider;
                if (appUpdateInfo.isForced()) {
                    composerImpl.X(338412111);
                    Object rememberedValue = composerImpl.N();
                    // When N() returns the same object as Q.m_2.a, a new ProviderLambda(0), whose
                    // invoke only returns unit, is created and passed to h0. Otherwise the stored
                    // object is reused.
                    if (rememberedValue == empty) {
                        rememberedValue = new ProviderLambda(0);
                        composerImpl.h0(rememberedValue);
                    }
                    G2.a_2 onBack = (G2.a_2) rememberedValue;
                    composerImpl.q(false);
                    // Called only for forced updates, with true and the lambda that does nothing.
                    f2.a_2.a(true, onBack, composerImpl, 54, 0);
                }
                composerImpl.q(false);
                float cornerSize = 16;
                E.d_2 shape = E.e_2.a(cornerSize);
                ThemeTokens themeTokens = (ThemeTokens) update;
                N.y_2 cardColors = w0_2.i(themeTokens.surface, composerImpl, 0);
                // The border colour is the fixed value N_2.d(4294907716L) for forced updates and
                // themeTokens.primary otherwise. The corner size of 16 shapes both the card and
                // its border.
                c0.q_2 cardModifier = MainTabComposables.border(androidx.compose.foundation.layout.a_2.i(androidx.compose.foundation.layout.d_2.d(androidx.compose.foundation.layout.d_2.o(modifierCompanion,
                        Float.NaN, 520), 0.9F), cornerSize), 1.5F, appUpdateInfo.isForced() ? N_2.d(4294907716L) : themeTokens.primary,
                        E.e_2.a(cornerSize));
                G2.a_2 onActivate = this.$onActivate;
                G2.a_2 onDismiss = (G2.a_2) activation;
                // ActivationCardContent variant 0 receives the update info, the theme tokens,
                // onActivate and the dismiss callback taken from $activation.
                w0_2.c(cardModifier, shape, cardColors, null, null, Y.b_2.b(720227766, new ActivationCardContent(appUpdateInfo, themeTokens, onActivate, onDismiss, 0), composerImpl), composerImpl, 196608, 24);
                return unit;
            }
            case 1: {
                Q.n_2 composer = (Q.n_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2) {
                    Q.r_2 composerImpl = (Q.r_2) composer;
                    if (composerImpl.D()) {
                        composerImpl.S();
                        return unit;
                    }
                }
                Q.r_2 composerImpl = (Q.r_2) composer;
                composerImpl.X(963139778);
                Playlist playlist = (Playlist) provider;
                boolean playlistChanged = composerImpl.g(playlist);
                PlaylistManager playlistManager = (PlaylistManager) update;
                // The non-short-circuit | runs all three g and i checks on every pass; using ||
                // would skip later checks once one returned true.
                boolean managerChanged = playlistChanged | composerImpl.i(playlistManager);
                G2.a_2 onActivate = this.$onActivate;
                boolean changed = managerChanged | composerImpl.g(onActivate);
                Object rememberedValue = composerImpl.N();
                // The click action is rebuilt when any check returns true or N() returns Q.m_2.a,
                // so it always captures the current playlist, manager and onActivate.
                if (changed || rememberedValue == empty) {
                    d0_2 mutableState = (d0_2) activation;
                    rememberedValue = new CallbackAction(playlist, playlistManager, onActivate, mutableState);
                    composerImpl.h0(rememberedValue);
                }
                G2.a_2 onClick = (G2.a_2) rememberedValue;
                composerImpl.q(false);
                I_2 contentPadding = N.q_2.a;
                // The button uses the same fixed colour value as the forced-update border in case
                // 0.
                w0_2.b(onClick, null, false, null, N.q_2.a(N_2.d(4294907716L), 0L, composerImpl, 14), null, null, null, null,
                        PlaylistStyles.ICON, composerImpl, 805306368, 494);
                return unit;
            }
            default: {
                Q.n_2 composer = (Q.n_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2) {
                    Q.r_2 composerImpl = (Q.r_2) composer;
                    if (composerImpl.D()) {
                        composerImpl.S();
                        return unit;
                    }
                }
                // Unlike case 0, this body has no X and q pair and passes the raw composer
                // straight to w0_2.i and w0_2.c.
                float cornerSize = 20;
                E.d_2 shape = E.e_2.a(cornerSize);
                N.y_2 cardColors = w0_2.i(N_2.d(4279505444L), composer, 6);
                // The border is 1.5 wide with another fixed colour and the same 20 corner size as
                // the card shape.
                c0.q_2 cardModifier = androidx.compose.foundation.layout.a_2.i(MainTabComposables.border(androidx.compose.foundation.layout.d_2.d(modifierCompanion,
                        0.95F), 1.5F, N_2.d(4289222135L), E.e_2.a(cornerSize)), 8);
                G2.a_2 onActivate = this.$onActivate;
                d0_2 mutableState = (d0_2) activation;
                CouponRedemptionResult couponRedemptionResult = (CouponRedemptionResult) provider;
                Context context = (Context) update;
                // ActivationCardContent variant 1 receives the coupon result, the Context taken
                // from $update, onActivate and the mutable state.
                w0_2.c(cardModifier, shape, cardColors, null, null, Y.b_2.b(812578010, new ActivationCardContent(couponRedemptionResult, context, onActivate, mutableState, 1), composer), composer,
                        196608, 24);
                return unit;
            }
        }
    }
}
