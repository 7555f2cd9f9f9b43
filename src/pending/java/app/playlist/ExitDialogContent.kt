/*
 * Builds one of two composable bodies, chosen by a kind tag fixed at construction. Kind 0 draws an
 * exit confirmation dialog with an icon, title, message and confirm and cancel buttons. Kind 1
 * draws a single button whose click handler is a PlaylistCopyAction kept across recompositions.
 * The two public constructors pack differently typed inputs into the same shared fields, so each
 * cast in invoke is valid only for the kind that stored it. invoke takes the composer as p1 and an
 * integer flag word as p2, and either branch may return early without emitting anything.
 */
package app.playlist

import N.K0_2
import N.Q_2
import N.w0_2
import Q.X0_2
import Q.Y0
import Q.d0_2
import app.playlist.ui.PlaylistComposables
import app.playlist.ui.PlaylistCopyAction
import com.ralretia.player.core.ThemeTokens
import com.ralretia.player.data.models.Playlist
import com.ralretia.player.data.repository.ContentRepository
import com.ralretia.player.data.repository.PlaylistManager
import j0.X_2

/**
 * Each public constructor fixes kind and what every shared slot holds. For kind 1, state1 through
 * state5 land in onCancelOrState, firstState, secondState, thirdState and fourthState, and
 * PlaylistCopyAction receives them in that same order.
 */
class ExitDialogContent private constructor(
    @JvmField val kind: Int,
    @JvmField val theme: ThemeTokens,
    @JvmField val focusRequesterOrPlaylist: Any?,
    @JvmField val interactionOrScope: Any?,
    @JvmField val onConfirmOrRepository: Any?,
    @JvmField val cancelInteractionOrManager: Any?,
    @JvmField val onCancelOrState: Any?,
    @JvmField val firstState: Y0,
    @JvmField val secondState: Y0,
    @JvmField val thirdState: Y0,
    @JvmField val fourthState: Y0,
) : (Any?, Any?) -> Any? {

    /**
     * Kind 0 stores confirmFocused and cancelFocused as boolean states and confirmScale and
     * cancelScale as numeric states, whose values go through a.a_2.N onto each button's modifier.
     */
    constructor(
        theme: ThemeTokens,
        focusRequester: h0.o_2,
        confirmInteraction: y.j_2,
        onConfirm: () -> Unit,
        cancelInteraction: y.j_2,
        onCancel: () -> Unit,
        confirmFocused: d0_2,
        confirmScale: Y0,
        cancelFocused: d0_2,
        cancelScale: Y0,
    ) : this(
        0, theme, focusRequester, confirmInteraction, onConfirm, cancelInteraction, onCancel,
        confirmFocused, confirmScale, cancelFocused, cancelScale,
    )

    /**
     * The argument order differs from the storage order here: repository goes into
     * onConfirmOrRepository and manager into cancelInteractionOrManager, which is what the kind-1
     * casts expect.
     */
    constructor(
        playlist: Playlist,
        scope: O2.y_2,
        manager: PlaylistManager,
        repository: ContentRepository,
        theme: ThemeTokens,
        state1: d0_2,
        state2: d0_2,
        state3: d0_2,
        state4: d0_2,
        state5: d0_2,
    ) : this(1, theme, playlist, scope, repository, manager, state1, state2, state3, state4, state5)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                val composer = p1 as Q.n_2
                // When the low two bits of p2 equal 2 and skipping.D() returns true, S() is called
                // and the dialog emits nothing on this pass; any other flag value falls through to
                // full composition.
                if (((p2 as Number).toInt() and 3) == 2) {
                    val skipping = composer as Q.r_2
                    if (skipping.D()) {
                        skipping.S()
                        return Unit
                    }
                }
                // The dialog frame chains its modifiers in this order: d_2.o with NaN and 440f,
                // d_2.d with 0.88f, a clip with E.e_2.a(16f), the surface background, a 1.5f
                // accent border, and finally 24f padding.
                val modifierCompanion = c0.n_2.b
                val dialogSize = androidx.compose.foundation.layout.d_2.d(
                    androidx.compose.foundation.layout.d_2.o(modifierCompanion, Float.NaN, 440f),
                    0.88f,
                )
                val large = 16f
                val clipped = I2.a_2.m(dialogSize, E.e_2.a(large))
                val surfaceColor = theme.surface
                val shape = j0.N_2.a
                val background = androidx.compose.foundation.a_2.b(clipped, surfaceColor, shape)
                val borderWidth = 1.5f
                val accent = theme.accent
                val bordered = v2.j_2.g(background, borderWidth, j0.t_2.c(0.4f, accent), E.e_2.a(large))
                val padding = 24f
                val padded = androidx.compose.foundation.layout.a_2.i(bordered, padding)
                val center = c0.b_2.m
                // The box, column, icon box and row each repeat one emit sequence: read impl.P and
                // impl.n() first, check the applier, call b0, then m(constructor) when impl.O is
                // true or k0 otherwise, then apply policy, locals, key hash and modifier through
                // Q.d_2.Z.
                val boxPolicy = z.n_2.e(center, false)
                val impl = composer as Q.r_2
                val boxKeyHash = impl.P
                val boxLocals = impl.n()
                val boxModifier = c0.a_2.d(composer, padded)
                val constructor = B0.f_2.b
                // Layout nodes can only be emitted into a UI applier
                val validApplier = impl.a is Q.e_2
                if (!validApplier) {
                    Q.d_2.L()
                }
                impl.b0()
                if (impl.O) {
                    impl.m(constructor)
                } else {
                    impl.k0()
                }
                val setMeasurePolicy = B0.f_2.e
                Q.d_2.Z(setMeasurePolicy, composer, boxPolicy)
                val setLocals = B0.f_2.d
                Q.d_2.Z(setLocals, composer, boxLocals)
                val setKeyHash = B0.f_2.f
                // The key hash is written only when impl.O is true or the stored impl.N() differs,
                // so an unchanged key skips c.b_2.u.
                if (impl.O || impl.N() != boxKeyHash) {
                    c.b_2.u(boxKeyHash, impl, boxKeyHash, setKeyHash)
                }
                val setModifier = B0.f_2.c
                Q.d_2.Z(setModifier, composer, boxModifier)

                val columnModifier = androidx.compose.foundation.layout.d_2.d(modifierCompanion, 1.0f)
                val centerHorizontally = c0.b_2.v
                // Children are aligned with c0.b_2.v. The icon box, title, message and button row
                // follow in that order, separated by spacers of 14f, 8f and 24f.
                val columnPolicy = z.u_2.a(z.i_2.c, centerHorizontally, composer, 48)
                val columnKeyHash = impl.P
                val columnLocals = impl.n()
                val columnMaterialized = c0.a_2.d(composer, columnModifier)
                if (!validApplier) {
                    Q.d_2.L()
                }
                impl.b0()
                if (impl.O) {
                    impl.m(constructor)
                } else {
                    impl.k0()
                }
                Q.d_2.Z(setMeasurePolicy, composer, columnPolicy)
                Q.d_2.Z(setLocals, composer, columnLocals)
                if (impl.O || impl.N() != columnKeyHash) {
                    c.b_2.u(columnKeyHash, impl, columnKeyHash, setKeyHash)
                }
                Q.d_2.Z(setModifier, composer, columnMaterialized)

                val iconBoxSize = androidx.compose.foundation.layout.d_2.j(modifierCompanion, 52f)
                val circle = E.e_2.a
                // The 52f icon box reuses borderWidth 1.5f. Its background comes from
                // j0.t_2.c(0.15f, accent) in the circle shape, with a full accent border.
                val iconBoxModifier = v2.j_2.g(
                    androidx.compose.foundation.a_2.b(I2.a_2.m(iconBoxSize, circle), j0.t_2.c(0.15f, accent), shape),
                    borderWidth, accent, circle,
                )
                val iconBoxPolicy = z.n_2.e(center, false)
                val iconBoxKeyHash = impl.P
                val iconBoxLocals = impl.n()
                val iconBoxMaterialized = c0.a_2.d(composer, iconBoxModifier)
                if (!validApplier) {
                    Q.d_2.L()
                }
                impl.b0()
                if (impl.O) {
                    impl.m(constructor)
                } else {
                    impl.k0()
                }
                Q.d_2.Z(setMeasurePolicy, composer, iconBoxPolicy)
                Q.d_2.Z(setLocals, composer, iconBoxLocals)
                if (impl.O || impl.N() != iconBoxKeyHash) {
                    c.b_2.u(iconBoxKeyHash, impl, iconBoxKeyHash, setKeyHash)
                }
                Q.d_2.Z(setModifier, composer, iconBoxMaterialized)
                // The exit icon vector is built once and cached
                var exitIcon = I2.a_2.b
                if (exitIcon == null) {
                    val builder = p0.d_2("Filled.ExitToApp", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                    val fill = X_2(j0.t_2.b)
                    val path = X0_2(1)
                    path.h(10.09f, 15.59f)
                    path.f(11.5f, 17.0f)
                    path.g(5.0f, -5.0f)
                    path.g(-5.0f, -5.0f)
                    path.g(-1.41f, 1.41f)
                    path.f(12.67f, 11.0f)
                    path.d(3.0f)
                    path.l(2.0f)
                    path.e(9.67f)
                    path.g(-2.58f, 2.59f)
                    path.a()
                    path.h(19.0f, 3.0f)
                    path.d(5.0f)
                    path.c(-1.11f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
                    path.l(4.0f)
                    path.e(2.0f)
                    path.k(5.0f)
                    path.e(14.0f)
                    path.l(14.0f)
                    path.d(5.0f)
                    path.l(-4.0f)
                    path.d(3.0f)
                    path.l(4.0f)
                    path.c(0.0f, 1.1f, 0.89f, 2.0f, 2.0f, 2.0f)
                    path.e(14.0f)
                    path.c(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                    path.k(5.0f)
                    path.c(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
                    path.a()
                    p0.d_2.a(builder, path.i, 0, fill)
                    exitIcon = builder.b()
                    I2.a_2.b = exitIcon
                }
                // Drawn at 28f in the accent colour inside the 52f icon box; the impl.q(true) call
                // follows before any of the text is emitted.
                Q_2.a(exitIcon, "Exit", androidx.compose.foundation.layout.d_2.j(modifierCompanion, 28f), theme.accent, composer, 432, 0)
                impl.q(true)

                z.b_2.b(composer, androidx.compose.foundation.layout.d_2.f(modifierCompanion, 14f))
                val titleSize = t0.c_2.K(20)
                val bold = P0.k.n
                val titleAlign = V0.i_2(3)
                // The title uses size 20 via t0.c_2.K, P0.k.n weight and textPrimary. The message
                // below uses size 14, line height 20 and textSecondary, and both use V0.i_2(3).
                K0_2.b(
                    "Exit Application", null, theme.textPrimary, titleSize, null, bold, null, 0L, null, titleAlign,
                    0L, 0, false, 0, 0, null, null, composer, 199686, 0, 130514,
                )
                z.b_2.b(composer, androidx.compose.foundation.layout.d_2.f(modifierCompanion, 8f))
                val bodySize = t0.c_2.K(14)
                val bodyAlign = V0.i_2(3)
                val bodyLineHeight = t0.c_2.K(20)
                K0_2.b(
                    "Are you sure you want to exit Sample Viewer?", null, theme.textSecondary, bodySize, null, null,
                    null, 0L, null, bodyAlign, bodyLineHeight, 0, false, 0, 0, null, null, composer, 3078, 6, 129522,
                )
                z.b_2.b(composer, androidx.compose.foundation.layout.d_2.f(modifierCompanion, padding))

                val rowModifier = androidx.compose.foundation.layout.d_2.d(modifierCompanion, 1.0f)
                // Row spacing reuses large, so the buttons sit 16f apart. Each button is built on
                // z.O_2.a(1.0f) with a height of 44f.
                val rowPolicy = z.M_2.a(z.f_2(large), c0.b_2.r, composer, 6)
                val rowKeyHash = impl.P
                val rowLocals = impl.n()
                val rowMaterialized = c0.a_2.d(composer, rowModifier)
                if (!validApplier) {
                    Q.d_2.L()
                }
                impl.b0()
                if (impl.O) {
                    impl.m(constructor)
                } else {
                    impl.k0()
                }
                Q.d_2.Z(setMeasurePolicy, composer, rowPolicy)
                Q.d_2.Z(setLocals, composer, rowLocals)
                if (impl.O || impl.N() != rowKeyHash) {
                    c.b_2.u(rowKeyHash, impl, rowKeyHash, setKeyHash)
                }
                Q.d_2.Z(setModifier, composer, rowMaterialized)

                val buttonRadius = 10f
                val confirmShape = E.e_2.a(buttonRadius)
                val confirmFocused = firstState as d0_2
                // Focus selects three confirm styles. When focused: container focusedContainer,
                // content highlight and a 2.5f highlight border. When unfocused: container
                // j0.t_2.f, content textPrimary and a 1f border built from a fixed constant.
                val confirmContainer = if (I2.a_2.d(confirmFocused)) theme.focusedContainer else j0.t_2.f
                val focused = I2.a_2.d(confirmFocused)
                val highlight = theme.highlight
                val confirmColors = N.q_2.d(confirmContainer, if (focused) highlight else theme.textPrimary, composer, 12)
                N.q_2.c(composer)
                val borderColors = if (I2.a_2.d(confirmFocused)) {
                    v2.k.t(arrayOf(j0.t_2(highlight), j0.t_2(highlight)))
                } else {
                    v2.k.t(arrayOf(j0.t_2(j0.N_2.c(1442840575)), j0.t_2(j0.N_2.c(1442840575))))
                }
                val confirmBrush = g2.f_2.s(borderColors, 0.0f, 14)
                val confirmBorderWidth = if (I2.a_2.d(confirmFocused)) 2.5f else 1f
                val confirmBorder = u.u_2(confirmBorderWidth, confirmBrush)
                val weighted = z.O_2.a(1.0f)
                val buttonHeight = 44f
                // Only the confirm button gets focusRequesterOrPlaylist attached, applied after
                // the 44f height and the secondState value; the cancel button gets no requester.
                val confirmModifier = androidx.compose.ui.focus.a_2.b(
                    a.a_2.N(
                        androidx.compose.foundation.layout.d_2.f(weighted, buttonHeight),
                        (secondState.value as Number).toFloat(),
                    ),
                    focusRequesterOrPlaylist as h0.o_2,
                )
                val confirmInteraction = interactionOrScope as y.j_2
                // The same y.j_2 instance goes both to the focusable modifier and to w0_2.g, so
                // both share one interaction object.
                val confirmFocusable = androidx.compose.foundation.c_2.a(confirmModifier, true, confirmInteraction)
                val confirmContent = ExitDialogButtons.confirmContent
                w0_2.g(
                    onConfirmOrRepository as () -> Unit, confirmFocusable, false, confirmShape, confirmColors, null,
                    confirmBorder, null, confirmInteraction, confirmContent, composer, 905969664, 164,
                )

                val cancelShape = E.e_2.a(buttonRadius)
                val cancelFocused: Y0 = thirdState as d0_2
                // The cancel container is highlight when thirdState is true and accent otherwise,
                // with j0.t_2.c as the second colour in both cases.
                val cancelColors = N.q_2.a(if (cancelFocused.value as Boolean) highlight else accent, j0.t_2.c, composer, 12)
                // The border branch is bracketed by impl.X with a fixed key and impl.q(false).
                // When cancel is unfocused, cancelBorder is null and N.q_2.c is not called.
                impl.X(1393870166)
                val cancelBorder: u.u_2?
                if (cancelFocused.value as Boolean) {
                    N.q_2.c(composer)
                    val cancelBrush = g2.f_2.s(v2.k.t(arrayOf(j0.t_2(highlight), j0.t_2(highlight))), 0.0f, 14)
                    cancelBorder = u.u_2(2.5f, cancelBrush)
                } else {
                    cancelBorder = null
                }
                impl.q(false)
                val cancelModifier = a.a_2.N(
                    androidx.compose.foundation.layout.d_2.f(z.O_2.a(1.0f), buttonHeight),
                    (fourthState.value as Number).toFloat(),
                )
                val cancelInteraction = cancelInteractionOrManager as y.j_2
                val cancelFocusable = androidx.compose.foundation.c_2.a(cancelModifier, true, cancelInteraction)
                val cancelContent = ExitDialogButtons.cancelContent
                w0_2.b(
                    onCancelOrState as () -> Unit, cancelFocusable, false, cancelShape, cancelColors, null,
                    cancelBorder, null, cancelInteraction, cancelContent, composer, 905969664, 164,
                )
                // Unlike the icon box, the row, column and box get no individual call after their
                // contents; this one call with three true flags runs last, after the cancel
                // button.
                c.b_2.x(impl, true, true, true)
                return Unit
            }
            else -> {
                val composer = p1 as Q.n_2
                if (((p2 as Number).toInt() and 3) == 2) {
                    val skipping = composer as Q.r_2
                    if (skipping.D()) {
                        skipping.S()
                        return Unit
                    }
                }
                val impl = composer as Q.r_2
                // impl.X with a fixed key and the later impl.q(false) bracket the cached-action
                // lookup.
                impl.X(963068696)
                // The non-short-circuit or makes every check run even after an earlier one reports
                // a change; g checks the playlist, and i checks the scope, manager and repository.
                val changed = impl.g(focusRequesterOrPlaylist as Playlist) or
                    impl.i(interactionOrScope as O2.y_2) or
                    impl.i(cancelInteractionOrManager as PlaylistManager) or
                    impl.i(onConfirmOrRepository as ContentRepository)
                var action = impl.N()
                // A new PlaylistCopyAction is built and stored with h0 only when an input changed
                // or the stored value equals Q.m_2.a. Otherwise the stored action is reused, so
                // its identity is kept across recompositions.
                if (changed || action === Q.m_2.a) {
                    val manager = cancelInteractionOrManager as PlaylistManager
                    val playlist = focusRequesterOrPlaylist as Playlist
                    val scope = interactionOrScope as O2.y_2
                    val repository = onConfirmOrRepository as ContentRepository
                    action = PlaylistCopyAction(
                        playlist,
                        scope,
                        onCancelOrState as d0_2,
                        firstState as d0_2,
                        secondState as d0_2,
                        thirdState as d0_2,
                        manager,
                        repository,
                        fourthState as d0_2,
                    )
                    impl.h0(action)
                }
                val onClick = action as () -> Unit
                impl.q(false)
                // The button takes its colours from theme.accent through N.q_2.a and its content
                // from PlaylistComposables.actionButtonContent.
                w0_2.b(
                    onClick, null, false, null, N.q_2.a(theme.accent, 0L, impl, 14), null, null, null, null,
                    PlaylistComposables.actionButtonContent, impl, 805306368, 494,
                )
                return Unit
            }
        }
    }
}
