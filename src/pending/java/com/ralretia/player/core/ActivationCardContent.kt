package com.ralretia.player.core

import N.F0_2
import N.K0_2
import N.Q_2
import N.w0_2
import Q.X0_2
import activation.ActivationCardLabels
import activation.BorderStrokes
import app.playlist.ui.CouponActions
import android.content.Context
import com.ralretia.player.data.repository.CouponRedemptionResult
import dialogs.DismissAction
import z.M_2

/**
 * Card body content. Branch 0 renders the app update card, any other branch the
 * activation success card.
 */
class ActivationCardContent(
    val data: Any?,
    val environment: Any?,
    val onDismiss: () -> Unit,
    val extra: Any?,
    val branch: Int,
) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (branch) {
            0 -> {
                val composer = p2 as Q.n_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16) {
                    val skipping = composer as Q.r_2
                    if (skipping.D()) {
                        skipping.S()
                        return Unit
                    }
                }
                val modifier = c0.n_2.b
                val fillWidth = androidx.compose.foundation.layout.d_2.d(modifier, 1.0f)
                val largeGap = 24f
                val padded = androidx.compose.foundation.layout.a_2.i(fillWidth, largeGap)
                val centerHorizontally = c0.b_2.v
                val arrangementTop = z.i_2.c
                val columnPolicy = z.u_2.a(arrangementTop, centerHorizontally, composer, 48)
                val impl = composer as Q.r_2
                val keyHash = impl.P
                val locals = impl.n()
                val columnModifier = c0.a_2.d(composer, padded)
                val constructNode = B0.f_2.b
                val validApplier = impl.a is Q.e_2
                if (!validApplier) {
                    Q.d_2.L()
                }
                impl.b0()
                if (impl.O) {
                    impl.m(constructNode)
                } else {
                    impl.k0()
                }
                val setMeasurePolicy = B0.f_2.e
                Q.d_2.Z(setMeasurePolicy, composer, columnPolicy)
                val setLocals = B0.f_2.d
                Q.d_2.Z(setLocals, composer, locals)
                val setKeyHash = B0.f_2.f
                if (impl.O || impl.N() != keyHash) {
                    c.b_2.u(keyHash, impl, keyHash, setKeyHash)
                }
                val setModifier = B0.f_2.c
                Q.d_2.Z(setModifier, composer, columnModifier)
                val info = data as AppUpdateInfo
                var icon: p0.e_2?
                if (info.isForced) {
                    // Built once, then reused from the shared icon cache
                    icon = g3.k.g
                    if (icon == null) {
                        val builder = p0.d_2("Filled.Warning", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                        val fill = j0.X_2(j0.t_2.b)
                        val path = X0_2(1)
                        path.h(1.0f, 21.0f)
                        path.e(22.0f)
                        path.f(12.0f, 2.0f)
                        path.f(1.0f, 21.0f)
                        path.a()
                        path.h(13.0f, 18.0f)
                        path.e(-2.0f)
                        path.l(-2.0f)
                        path.e(2.0f)
                        path.l(2.0f)
                        path.a()
                        path.h(13.0f, 14.0f)
                        path.e(-2.0f)
                        path.l(-4.0f)
                        path.e(2.0f)
                        path.l(4.0f)
                        path.a()
                        p0.d_2.a(builder, path.i, 0, fill)
                        icon = builder.b()
                        g3.k.g = icon
                    }
                } else {
                    icon = M2.o_2.E()
                }
                val forced = info.isForced
                val palette = environment as AppColors
                val tint = if (forced) j0.N_2.d(4294907716L) else palette.accent
                Q_2.a(icon, null, androidx.compose.foundation.layout.d_2.j(modifier, 44f), tint, composer, 432, 0)
                val mediumGap = 12f
                z.b_2.b(composer, androidx.compose.foundation.layout.d_2.f(modifier, mediumGap))
                val title = if (info.isForced) "Mandatory Update Required" else "New Version Available"
                val titleColor = palette.textPrimary
                val titleSize = t0.c_2.K(18)
                val titleWeight = P0.k.n
                K0_2.b(
                    title, null, titleColor, titleSize, null, titleWeight, null, 0L, null, null, 0L, 0, false, 0, 0,
                    null, null, composer, 199680, 0, 131026,
                )
                val smallGap = 8f
                z.b_2.b(composer, androidx.compose.foundation.layout.d_2.f(modifier, smallGap))
                val message = if (info.isForced) {
                    "A mandatory update to version ${info.serverVersionName} is required to continue using Lumen TV."
                } else {
                    "A new version of Lumen TV (${info.serverVersionName}) is available. Would you like to update now?"
                }
                val messageSize = t0.c_2.K(13)
                val messageLineHeight = t0.c_2.K(18)
                K0_2.b(
                    message, null, palette.textSecondary, messageSize, null, null, null, 0L, null, null,
                    messageLineHeight, 0, false, 0, 0, null, null, composer, 3072, 6, 130034,
                )
                impl.X(-1905206608)
                if (!info.releaseNotes.isBlank()) {
                    z.b_2.b(composer, androidx.compose.foundation.layout.d_2.f(modifier, mediumGap))
                    val notesBackground = androidx.compose.foundation.layout.a_2.i(
                        androidx.compose.foundation.a_2.b(
                            androidx.compose.foundation.layout.d_2.d(modifier, 1.0f),
                            j0.N_2.c(452984831),
                            E.e_2.a(smallGap),
                        ),
                        10f,
                    )
                    val boxPolicy = z.n_2.e(c0.b_2.i, false)
                    val boxKeyHash = impl.P
                    val boxLocals = impl.n()
                    val boxModifier = c0.a_2.d(composer, notesBackground)
                    if (!validApplier) {
                        Q.d_2.L()
                    }
                    impl.b0()
                    if (impl.O) {
                        impl.m(constructNode)
                    } else {
                        impl.k0()
                    }
                    Q.d_2.Z(setMeasurePolicy, composer, boxPolicy)
                    Q.d_2.Z(setLocals, composer, boxLocals)
                    if (impl.O || impl.N() != boxKeyHash) {
                        c.b_2.u(boxKeyHash, impl, boxKeyHash, setKeyHash)
                    }
                    Q.d_2.Z(setModifier, composer, boxModifier)
                    val notesPolicy = z.u_2.a(arrangementTop, c0.b_2.u, composer, 0)
                    val notesKeyHash = impl.P
                    val notesLocals = impl.n()
                    val notesModifier = c0.a_2.d(composer, modifier)
                    if (!validApplier) {
                        Q.d_2.L()
                    }
                    impl.b0()
                    if (impl.O) {
                        impl.m(constructNode)
                    } else {
                        impl.k0()
                    }
                    Q.d_2.Z(setMeasurePolicy, composer, notesPolicy)
                    Q.d_2.Z(setLocals, composer, notesLocals)
                    if (impl.O || impl.N() != notesKeyHash) {
                        c.b_2.u(notesKeyHash, impl, notesKeyHash, setKeyHash)
                    }
                    Q.d_2.Z(setModifier, composer, notesModifier)
                    val headerSize = t0.c_2.K(12)
                    K0_2.b(
                        "What's New:", null, palette.textPrimary, headerSize, null, titleWeight, null, 0L, null, null,
                        0L, 0, false, 0, 0, null, null, composer, 199686, 0, 131026,
                    )
                    z.b_2.b(composer, androidx.compose.foundation.layout.d_2.f(modifier, 4f))
                    val releaseNotes = info.releaseNotes
                    val notesSize = t0.c_2.K(12)
                    K0_2.b(
                        releaseNotes, null, palette.textSecondary, notesSize, null, null, null, 0L, null, null, 0L, 0,
                        false, 0, 0, null, null, composer, 3072, 0, 131058,
                    )
                    impl.q(true)
                    impl.q(true)
                }
                impl.q(false)
                z.b_2.b(composer, androidx.compose.foundation.layout.d_2.f(modifier, largeGap))
                val rowWidth = androidx.compose.foundation.layout.d_2.d(modifier, 1.0f)
                val rowPolicy = M_2.a(z.i_2.b, c0.b_2.r, composer, 6)
                val rowKeyHash = impl.P
                val rowLocals = impl.n()
                val rowModifier = c0.a_2.d(composer, rowWidth)
                if (!validApplier) {
                    Q.d_2.L()
                }
                impl.b0()
                if (impl.O) {
                    impl.m(constructNode)
                } else {
                    impl.k0()
                }
                Q.d_2.Z(setMeasurePolicy, composer, rowPolicy)
                Q.d_2.Z(setLocals, composer, rowLocals)
                if (impl.O || impl.N() != rowKeyHash) {
                    c.b_2.u(rowKeyHash, impl, rowKeyHash, setKeyHash)
                }
                Q.d_2.Z(setModifier, composer, rowModifier)
                val forcedUpdate = info.isForced
                val onDismiss = this.onDismiss
                if (forcedUpdate) {
                    impl.X(-978827489)
                    val dismissColors = N.q_2.a(j0.N_2.c(872415231), 0L, composer, 14)
                    val dismissShape = E.e_2.a(smallGap)
                    w0_2.b(
                        onDismiss, androidx.compose.foundation.layout.a_2.m(modifier, 0.0f, 0.0f, 10f, 0.0f, 11), false,
                        dismissShape, dismissColors, null, null, null, null, UpdateCardLabels.forcedDismiss, composer,
                        805306416, 484,
                    )
                    impl.q(false)
                } else {
                    impl.X(-978315555)
                    val dismissColors = N.q_2.a(j0.N_2.c(872415231), 0L, composer, 14)
                    val dismissShape = E.e_2.a(smallGap)
                    w0_2.b(
                        onDismiss, androidx.compose.foundation.layout.a_2.m(modifier, 0.0f, 0.0f, 10f, 0.0f, 11), false,
                        dismissShape, dismissColors, null, null, null, null, UpdateCardLabels.optionalDismiss, composer,
                        805306416, 484,
                    )
                    impl.q(false)
                }
                val confirmColors = N.q_2.a(palette.accent, 0L, composer, 14)
                val confirmShape = E.e_2.a(smallGap)
                val confirmLabel = UpdateCardLabels.confirm
                @Suppress("UNCHECKED_CAST")
                w0_2.b(
                    extra as () -> Unit, null, false, confirmShape, confirmColors, null, null, null, null, confirmLabel,
                    composer, 805306368, 486,
                )
                impl.q(true)
                impl.q(true)
                return Unit
            }

            else -> {
                val composer = p2 as Q.n_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16) {
                    val skipping = composer as Q.r_2
                    if (skipping.D()) {
                        skipping.S()
                        return Unit
                    }
                }
                val modifier = c0.n_2.b
                val padded = androidx.compose.foundation.layout.a_2.i(
                    androidx.compose.foundation.layout.d_2.d(modifier, 1.0f),
                    20f,
                )
                val centerHorizontally = c0.b_2.v
                val columnPolicy = z.u_2.a(z.i_2.c, centerHorizontally, composer, 48)
                val impl = composer as Q.r_2
                val keyHash = impl.P
                val locals = impl.n()
                val columnModifier = c0.a_2.d(composer, padded)
                val constructNode = B0.f_2.b
                val validApplier = impl.a is Q.e_2
                if (!validApplier) {
                    Q.d_2.L()
                }
                impl.b0()
                if (impl.O) {
                    impl.m(constructNode)
                } else {
                    impl.k0()
                }
                val setMeasurePolicy = B0.f_2.e
                Q.d_2.Z(setMeasurePolicy, composer, columnPolicy)
                val setLocals = B0.f_2.d
                Q.d_2.Z(setLocals, composer, locals)
                val setKeyHash = B0.f_2.f
                if (impl.O || impl.N() != keyHash) {
                    c.b_2.u(keyHash, impl, keyHash, setKeyHash)
                }
                val setModifier = B0.f_2.c
                Q.d_2.Z(setModifier, composer, columnModifier)
                val iconBackground = androidx.compose.foundation.a_2.b(
                    I2.a_2.m(androidx.compose.foundation.layout.d_2.j(modifier, 60f), E.e_2.a(30f)),
                    j0.N_2.c(572704094),
                    j0.N_2.a,
                )
                val boxPolicy = z.n_2.e(c0.b_2.m, false)
                val boxKeyHash = impl.P
                val boxLocals = impl.n()
                val boxModifier = c0.a_2.d(composer, iconBackground)
                if (!validApplier) {
                    Q.d_2.L()
                }
                impl.b0()
                if (impl.O) {
                    impl.m(constructNode)
                } else {
                    impl.k0()
                }
                Q.d_2.Z(setMeasurePolicy, composer, boxPolicy)
                Q.d_2.Z(setLocals, composer, boxLocals)
                if (impl.O || impl.N() != boxKeyHash) {
                    c.b_2.u(boxKeyHash, impl, boxKeyHash, setKeyHash)
                }
                Q.d_2.Z(setModifier, composer, boxModifier)
                val successIcon = U1.b_2.L()
                val green = j0.N_2.d(4280468830L)
                Q_2.a(successIcon, "Success", androidx.compose.foundation.layout.d_2.j(modifier, 42f), green, composer, 3504, 0)
                impl.q(true)
                z.b_2.b(composer, androidx.compose.foundation.layout.d_2.f(modifier, 12f))
                K0_2.b(
                    "Device Activated Successfully!", null, j0.t_2.c, t0.c_2.K(19), null, P0.k.n, null, 0L, null,
                    V0.i_2(3), 0L, 0, false, 0, 0, null, null, composer, 200070, 0, 130514,
                )
                z.b_2.b(composer, androidx.compose.foundation.layout.d_2.f(modifier, 4f))
                val result = data as CouponRedemptionResult
                K0_2.b(
                    if (result.durationType.equals("lifetime", ignoreCase = true)) {
                        "Permanent Lifetime Activation Granted"
                    } else {
                        "12 Months Free Activation (Valid until: ${result.expireDate})"
                    },
                    null, j0.N_2.d(4289222135L), t0.c_2.J(13.5), null, P0.k.m, null, 0L, null, V0.i_2(3), 0L, 0,
                    false, 0, 0, null, null, composer, 200064, 0, 130514,
                )
                z.b_2.b(composer, androidx.compose.foundation.layout.d_2.f(modifier, 14f))
                impl.X(1951456297)
                if (result.isPromotional) {
                    val couponBackground = j0.N_2.c(586923812)
                    F0_2.a(
                        null, E.e_2.a(10f), couponBackground, 0L, 0.0f, 0.0f,
                        BorderStrokes.create(1f, j0.N_2.c(1442561828)),
                        Y.b_2.b(-270913146, CouponSurfaceContent(3, result), composer), composer, 14156160, 57,
                    )
                    val promoGap = 8f
                    z.b_2.b(composer, androidx.compose.foundation.layout.d_2.f(modifier, promoGap))
                    K0_2.b(
                        "Share this free promotional coupon with your friends so they can activate their eligible devices too.",
                        null, j0.N_2.d(4290822352L), t0.c_2.J(11.5), null, null, null, 0L, null, V0.i_2(3),
                        t0.c_2.K(15), 0, false, 0, 0, null, null, composer, 3462, 6, 129522,
                    )
                    z.b_2.b(composer, androidx.compose.foundation.layout.d_2.f(modifier, promoGap))
                }
                impl.q(false)
                K0_2.b(
                    "Enjoying Lumen TV? We would appreciate it if you left an honest review and a kind comment on our website. Your feedback helps us improve.",
                    null, j0.N_2.d(4288716976L), t0.c_2.K(11), null, null, null, 0L, null, V0.i_2(3),
                    t0.c_2.K(15), 0, false, 0, 0, null, null, composer, 3462, 6, 129522,
                )
                z.b_2.b(composer, androidx.compose.foundation.layout.d_2.f(modifier, 18f))
                val buttonsWidth = androidx.compose.foundation.layout.d_2.d(modifier, 1.0f)
                val buttonsPolicy = z.u_2.a(z.f_2(8f), c0.b_2.u, composer, 6)
                val buttonsKeyHash = impl.P
                val buttonsLocals = impl.n()
                val buttonsModifier = c0.a_2.d(composer, buttonsWidth)
                if (!validApplier) {
                    Q.d_2.L()
                }
                impl.b0()
                if (impl.O) {
                    impl.m(constructNode)
                } else {
                    impl.k0()
                }
                Q.d_2.Z(setMeasurePolicy, composer, buttonsPolicy)
                Q.d_2.Z(setLocals, composer, buttonsLocals)
                if (impl.O || impl.N() != buttonsKeyHash) {
                    c.b_2.u(buttonsKeyHash, impl, buttonsKeyHash, setKeyHash)
                }
                Q.d_2.Z(setModifier, composer, buttonsModifier)
                impl.X(571482857)
                val promotional = result.isPromotional
                val emptySlot = Q.m_2.a
                val context = environment as Context
                if (promotional && !result.couponCode.isBlank()) {
                    val promoColors = N.q_2.a(j0.N_2.d(4286331629L), 0L, composer, 14)
                    val promoShape = E.e_2.a(10f)
                    val promoWidth = androidx.compose.foundation.layout.d_2.d(modifier, 1.0f)
                    impl.X(571486321)
                    val promoChanged = impl.g(result) or impl.i(context)
                    var promoAction = impl.N()
                    if (promoChanged || promoAction === emptySlot) {
                        promoAction = CouponActions(context, result)
                        impl.h0(promoAction)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val onPromoClick = promoAction as () -> Unit
                    impl.q(false)
                    w0_2.b(
                        onPromoClick, promoWidth, false, promoShape, promoColors, null, null, null, null,
                        ActivationCardLabels.promoButtonLabel, composer, 805306416, 484,
                    )
                }
                impl.q(false)
                val outlinedColors = N.q_2.d(0L, j0.N_2.d(4294688548L), composer, 13)
                val outlinedBorder = BorderStrokes.create(1f, j0.N_2.d(4294688548L))
                val buttonCorner = 10f
                val outlinedShape = E.e_2.a(buttonCorner)
                val outlinedWidth = androidx.compose.foundation.layout.d_2.d(modifier, 1.0f)
                impl.X(571550061)
                val outlinedChanged = impl.g(result) or impl.i(context)
                var outlinedAction = impl.N()
                if (outlinedChanged || outlinedAction === emptySlot) {
                    outlinedAction = CouponActions(result, context)
                    impl.h0(outlinedAction)
                }
                @Suppress("UNCHECKED_CAST")
                val onOutlinedClick = outlinedAction as () -> Unit
                impl.q(false)
                w0_2.g(
                    onOutlinedClick, outlinedWidth, false, outlinedShape, outlinedColors, null, outlinedBorder, null,
                    null, ActivationCardLabels.outlinedButtonLabel, composer, 806879280, 420,
                )
                val closeColors = N.q_2.a(j0.N_2.d(4280468830L), 0L, composer, 14)
                val closeShape = E.e_2.a(buttonCorner)
                val closeWidth = androidx.compose.foundation.layout.d_2.d(modifier, 1.0f)
                impl.X(571592314)
                val onDismiss = this.onDismiss
                val dismissChanged = impl.g(onDismiss)
                var dismissAction = impl.N()
                if (dismissChanged || dismissAction === emptySlot) {
                    dismissAction = DismissAction(onDismiss, extra as Q.d0_2, 1)
                    impl.h0(dismissAction)
                }
                @Suppress("UNCHECKED_CAST")
                val onCloseClick = dismissAction as () -> Unit
                impl.q(false)
                w0_2.b(
                    onCloseClick, closeWidth, false, closeShape, closeColors, null, null, null, null,
                    ActivationCardLabels.closeButtonLabel, composer, 805306416, 484,
                )
                impl.q(true)
                impl.q(true)
                return Unit
            }
        }
    }
}
