/*
 * Implements one invokable object whose `kind` field, fixed by which of the three constructors
 * ran, selects one of three composable bodies in invoke. Kind 0 draws a "Distribution / Cast"
 * heading above a list whose content is a cached ComposeContentLambda. Kind 1 draws a network
 * diagnostics card with a focus-styled button and three result tiles. Kind 2 draws a coupon
 * redemption form with a text field, an optional error line and two buttons. All constructors fill
 * the same fields, so `source`, `context` and `owner` hold different types per kind and invoke
 * casts them back. Each body may return early, then emits its layout and caches click and change
 * handlers across passes, rebuilding them only when their captured inputs change.
 */
package app.playlist.ui

import android.content.Context
import app.actions.StateAction
import app.dns.SmartDnsResolver
import com.ralretia.player.core.ThemeTokens

/**
 * invoke never reads its first argument. The second must cast to Q.n_2 and Q.r_2 and the third to
 * Number, or invoke throws ClassCastException.
 */
class ContentLambda : G2.f_2 {
    /**
     * Set only by the constructors to 0, 1 or 2. Any value other than 0 or 1 reaches the else
     * branch, which is the kind 2 body.
     */
    @JvmField val kind: Int
    /**
     * Kind 1 reads its value as Boolean, and the button is disabled while it is true. Kind 2 reads
     * it as the coupon String. The stored value must match the kind or the casts in invoke throw.
     */
    @JvmField val state: Q.d0_2
    /**
     * Kind 2 reads its value as String?, and null hides the error line. It is also captured by the
     * handlers each kind builds.
     */
    @JvmField val errorMessage: Q.d0_2
    /**
     * Declared as O2.y_2, but the kind 0 and kind 2 constructors pass a T2.c_2, and invoke casts
     * it back to T2.c_2 for those kinds.
     */
    @JvmField val owner: O2.y_2
    /**
     * Holds a ThemeTokens for kind 0, a SmartDnsResolver for kind 1 and a G2.e_2 for kind 2.
     * invoke casts it to the type of its own kind.
     */
    @JvmField val source: Any?
    @JvmField val isSubmitting: Q.d0_2
    /**
     * Never read by the layout itself; it is only passed into ComposeContentLambda,
     * LaunchGuardAction and the kind 2 cancel StateAction.
     */
    @JvmField val onCouponChanged: Q.d0_2
    /**
     * Holds an android Context for kind 0 and a Q.d0_2 for kinds 1 and 2. In kinds 1 and 2 it is
     * cast and used as `results`.
     */
    @JvmField val context: Any?

    constructor(
        source: G2.e_2,
        state: Q.d0_2,
        errorMessage: Q.d0_2,
        isSubmitting: Q.d0_2,
        onCouponChanged: Q.d0_2,
        context: Q.d0_2,
        owner: T2.c_2
    ) {
        // Coupon form variant. `source` is the G2.e_2 that becomes the first LaunchGuardAction
        // argument, and `context` is the results holder.
        kind = 2
        this.state = state
        this.errorMessage = errorMessage
        this.owner = owner
        this.source = source
        this.isSubmitting = isSubmitting
        this.onCouponChanged = onCouponChanged
        this.context = context
    }

    constructor(
        owner: O2.y_2,
        state: Q.d0_2,
        errorMessage: Q.d0_2,
        isSubmitting: Q.d0_2,
        onCouponChanged: Q.d0_2,
        context: Q.d0_2,
        source: SmartDnsResolver
    ) {
        // Diagnostics card variant. `source` is the resolver given to the click action, and
        // `context` feeds the three result tiles.
        kind = 1
        this.owner = owner
        this.source = source
        this.state = state
        this.errorMessage = errorMessage
        this.isSubmitting = isSubmitting
        this.onCouponChanged = onCouponChanged
        this.context = context
    }

    constructor(
        state: Q.d0_2,
        errorMessage: Q.d0_2,
        isSubmitting: Q.d0_2,
        onCouponChanged: Q.d0_2,
        owner: T2.c_2,
        context: Context,
        source: ThemeTokens
    ) {
        // Heading and list variant. `context` must be an android Context because invoke casts it
        // that way on every pass.
        kind = 0
        this.source = source
        this.state = state
        this.owner = owner
        this.context = context
        this.errorMessage = errorMessage
        this.isSubmitting = isSubmitting
        this.onCouponChanged = onCouponChanged
    }

    /**
     * Every path returns u2.p_2.a, whether it leaves through an early return or falls through to
     * the end of its branch.
     */
    override fun invoke(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val unit = u2.p_2.a
        // A shared sentinel. A cached value read back through impl.N() that equals it is treated
        // as missing, and a new handler is built.
        val empty = Q.m_2.a
        return when (kind) {
            0 -> {
                val composer = composerArg as Q.n_2
                // With changed = 16, (16 and 0x11) is 16, so the early return is tried. With 17
                // the mask gives 17 and with 0 it gives 0, so both of those go on to render.
                val changed = (changedArg as Number).toInt()
                // Skip when the inputs are unchanged and the composer allows it
                if ((changed and 0x11) == 16) {
                    val impl = composer as Q.r_2
                    if (impl.D()) {
                        impl.S()
                        return unit
                    }
                }
                val tokens = source as ThemeTokens
                val accent = tokens.primaryAccent
                val titleSize = t0.c_2.K(18)
                val weight = P0.k.n
                val modifier = c0.n_2.b
                // Heading in the theme's primaryAccent colour at size 18. The modifier built from
                // `modifier` passes 12f in one position, with 7 as the trailing argument.
                N.K0_2.b(
                    "Distribution / Cast",
                    androidx.compose.foundation.layout.a_2.m(modifier, 0.0f, 0.0f, 0.0f, 12f, 7), accent, titleSize, null,
                    weight, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 199734, 0, 131024
                )
                val spacing = z.f_2(16f)
                val contentPadding = androidx.compose.foundation.layout.a_2.b(0.0f, 6f, 1)
                val impl = composer as Q.r_2
                // impl.X with this key and the impl.q(false) below bracket the cached content
                // lambda, so each pass makes the same pair of calls in the same order.
                impl.X(-286318894)
                // Kotlin's infix `or` does not short-circuit, so all four impl.g / impl.i checks
                // run on every pass whatever the earlier ones returned. The casts also throw if
                // `context` is not a Context.
                val invalid = impl.g(state) or impl.g(tokens) or impl.i(owner) or impl.i(context as Context)
                var content = impl.N()
                // Rebuilt when any check reports true or nothing is cached yet. For example, a new
                // ThemeTokens makes impl.g(tokens) true and forces a new ComposeContentLambda;
                // otherwise the previous object is reused.
                if (invalid || content == empty) {
                    // `owner` goes back to T2.c_2 here; the kind 0 constructor only accepts that
                    // type.
                    content = ComposeContentLambda(
                        state, errorMessage, isSubmitting, onCouponChanged, owner as T2.c_2, context as Context, tokens
                    )
                    impl.h0(content)
                }
                val onContent = content as G2.c_2
                impl.q(false)
                // The list receives contentPadding from 6f, the 16f spacing and the cached
                // onContent. Its items come entirely from ComposeContentLambda.
                I2.a_2.f(null, null, contentPadding, false, spacing, null, null, false, onContent, impl, 24960, 235)
                // Emitted after the list at the same level, using a 24f value on the base
                // modifier.
                z.b_2.b(impl, androidx.compose.foundation.layout.d_2.f(modifier, 24f))
                unit
            }
            1 -> {
                val composer = composerArg as Q.n_2
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16) {
                    val impl = composer as Q.r_2
                    if (impl.D()) {
                        impl.S()
                        return unit
                    }
                }
                val modifier = c0.n_2.b
                // The card modifier chain is built in this order: full width, clip to a 12f
                // rounded shape, background colour, then a 1f border with the same shape, then
                // 18f.
                val fullWidth = androidx.compose.foundation.layout.d_2.d(modifier, 1.0f)
                val cornerRadius = 12f
                val background = androidx.compose.foundation.a_2.b(
                    I2.a_2.m(fullWidth, E.e_2.a(cornerRadius)), j0.N_2.d(4279441702L),
                    j0.N_2.a
                )
                val borderWidth = 1f
                val cardModifier = androidx.compose.foundation.layout.a_2.i(
                    v2.j_2.g(background, borderWidth, j0.N_2.c(587202559), E.e_2.a(cornerRadius)), 18f
                )
                val columnPolicy = z.u_2.a(z.i_2.c, c0.b_2.u, composer, 0)
                val impl = composer as Q.r_2
                val columnHash = impl.P
                val columnLocals = impl.n()
                val columnModifier = c0.a_2.d(composer, cardModifier)
                val nodeConstructor = B0.f_2.b
                // Computed once and reused for all four node emissions in this branch. When impl.a
                // is not a Q.e_2, Q.d_2.L() is called before each node.
                val hasApplier = impl.a is Q.e_2
                // Emit the layout node and apply its measure policy, locals and modifier
                if (!hasApplier) {
                    Q.d_2.L()
                }
                // impl.O selects between passing nodeConstructor to impl.m and calling impl.k0.
                // The same sequence is repeated for the header, title and stats nodes.
                impl.b0()
                if (impl.O) {
                    impl.m(nodeConstructor)
                } else {
                    impl.k0()
                }
                val setMeasurePolicy = B0.f_2.e
                Q.d_2.Z(setMeasurePolicy, composer, columnPolicy)
                val setLocals = B0.f_2.d
                Q.d_2.Z(setLocals, composer, columnLocals)
                val setKeyHash = B0.f_2.f
                // The key hash goes through c.b_2.u only when impl.O is true or impl.N() returns
                // something other than the hash read before the node began.
                if (impl.O || impl.N() != columnHash) {
                    c.b_2.u(columnHash, impl, columnHash, setKeyHash)
                }
                val setModifier = B0.f_2.c
                Q.d_2.Z(setModifier, composer, columnModifier)
                val headerModifier = androidx.compose.foundation.layout.d_2.d(modifier, 1.0f)
                val spaceBetween = z.i_2.f
                val centerVertically = c0.b_2.s
                // Header row policy built with spaceBetween and vertical centring. It holds the
                // icon, the title and the button.
                val headerPolicy = z.M_2.a(spaceBetween, centerVertically, composer, 54)
                val headerHash = impl.P
                val headerLocals = impl.n()
                val headerMaterialized = c0.a_2.d(composer, headerModifier)
                if (!hasApplier) {
                    Q.d_2.L()
                }
                impl.b0()
                if (impl.O) {
                    impl.m(nodeConstructor)
                } else {
                    impl.k0()
                }
                Q.d_2.Z(setMeasurePolicy, composer, headerPolicy)
                Q.d_2.Z(setLocals, composer, headerLocals)
                if (impl.O || impl.N() != headerHash) {
                    c.b_2.u(headerHash, impl, headerHash, setKeyHash)
                }
                Q.d_2.Z(setModifier, composer, headerMaterialized)
                // Inner row with z.i_2.a arrangement and vertical centring, emitted with the base
                // modifier and no extra sizing.
                val titlePolicy = z.M_2.a(z.i_2.a, centerVertically, composer, 48)
                val titleHash = impl.P
                val titleLocals = impl.n()
                val titleMaterialized = c0.a_2.d(composer, modifier)
                if (!hasApplier) {
                    Q.d_2.L()
                }
                impl.b0()
                if (impl.O) {
                    impl.m(nodeConstructor)
                } else {
                    impl.k0()
                }
                Q.d_2.Z(setMeasurePolicy, composer, titlePolicy)
                Q.d_2.Z(setLocals, composer, titleLocals)
                if (impl.O || impl.N() != titleHash) {
                    c.b_2.u(titleHash, impl, titleHash, setKeyHash)
                }
                Q.d_2.Z(setModifier, composer, titleMaterialized)
                // Build the icon once and cache it
                var icon = U1.b_2.k_2
                // U1.b_2.k_2 is read and written outside this instance. After the first kind 1
                // pass stores the icon, later passes and later instances skip the path building
                // below.
                if (icon == null) {
                    // The vector builder is named "Filled.NetworkCheck" and given 24f for all four
                    // size arguments.
                    val builder = p0.d_2("Filled.NetworkCheck", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                    val black = j0.t_2.b
                    val fill = j0.X_2(black)
                    // Five subpaths follow, each started by path.h and closed by path.a().
                    // Together they form one path that is added with a single fill.
                    val path = Q.X0_2(1)
                    path.h(15.9f, 5.0f)
                    path.c(-0.17f, 0.0f, -0.32f, 0.09f, -0.41f, 0.23f)
                    path.g(-0.07f, 0.15f)
                    path.g(-5.18f, 11.65f)
                    path.c(-0.16f, 0.29f, -0.26f, 0.61f, -0.26f, 0.96f)
                    path.c(0.0f, 1.11f, 0.9f, 2.01f, 2.01f, 2.01f)
                    path.c(0.96f, 0.0f, 1.77f, -0.68f, 1.96f, -1.59f)
                    path.g(0.01f, -0.03f)
                    path.f(16.4f, 5.5f)
                    path.c(0.0f, -0.28f, -0.22f, -0.5f, -0.5f, -0.5f)
                    path.a()
                    path.h(1.0f, 9.0f)
                    path.g(2.0f, 2.0f)
                    path.c(2.88f, -2.88f, 6.79f, -4.08f, 10.53f, -3.62f)
                    path.g(1.19f, -2.68f)
                    path.b(9.89f, 3.84f, 4.74f, 5.27f, 1.0f, 9.0f)
                    path.a()
                    path.h(21.0f, 11.0f)
                    path.g(2.0f, -2.0f)
                    path.c(-1.64f, -1.64f, -3.55f, -2.82f, -5.59f, -3.57f)
                    path.g(-0.53f, 2.82f)
                    path.c(1.5f, 0.62f, 2.9f, 1.53f, 4.12f, 2.75f)
                    path.a()
                    path.h(17.0f, 15.0f)
                    path.g(2.0f, -2.0f)
                    path.c(-0.8f, -0.8f, -1.7f, -1.42f, -2.66f, -1.89f)
                    path.g(-0.55f, 2.92f)
                    path.c(0.42f, 0.27f, 0.83f, 0.59f, 1.21f, 0.97f)
                    path.a()
                    path.h(5.0f, 13.0f)
                    path.g(2.0f, 2.0f)
                    path.c(1.13f, -1.13f, 2.56f, -1.79f, 4.03f, -2.0f)
                    path.g(1.28f, -2.88f)
                    path.c(-2.63f, -0.08f, -5.3f, 0.87f, -7.31f, 2.88f)
                    path.a()
                    // The whole path list is added once with a fill made from j0.t_2.b, and
                    // builder.b() then produces the cached icon.
                    p0.d_2.a(builder, path.i, 0, fill)
                    icon = builder.b()
                    U1.b_2.k_2 = icon
                }
                val iconTint = j0.N_2.d(4278248959L)
                // Drawn with no content description, at 20f and with a fixed tint.
                N.Q_2.a(icon, null, androidx.compose.foundation.layout.d_2.j(modifier, 20f), iconTint, composer, 3504, 0)
                z.b_2.b(composer, androidx.compose.foundation.layout.d_2.n(modifier, 10f))
                val white = j0.t_2.c
                N.K0_2.b(
                    "Real-Time Network Diagnostics", null, white, t0.c_2.K(14), null, P0.k.n, null, 0L, null,
                    null, 0L, 0, false, 0, 0, null, null, composer, 200070, 0, 131026
                )
                // The interaction source is remembered under key 313140676. When the slot holds
                // the sentinel, c.b_2.q(impl) provides the value instead.
                val remembered = B.b_2.d(impl, true, 313140676)
                val interactionSource = (if (remembered == empty) c.b_2.q(impl) else remembered) as y.j_2
                impl.q(false)
                // `focused` observes the same interactionSource that is passed to the button, so
                // the styling below follows the button's own focus.
                val focused = n.x.d(interactionSource, composer, 6)
                // Example: while state.value is false the button is enabled; once it becomes true
                // the button disables until it flips back.
                val enabled = !(state.value as Boolean)
                val shape = E.e_2.a(6f)
                // A focused button gets a 2.5f border in SettingsColors.accent; otherwise it gets
                // the 1f borderWidth in a fixed translucent colour.
                val border = BorderStrokes.of(
                    if (focused.value as Boolean) 2.5f else borderWidth,
                    if (focused.value as Boolean) SettingsColors.accent else j0.N_2.c(1728053247)
                )
                // The container and content colours also switch on focus, using the focused
                // container and accent when focused, and j0.t_2.f and white otherwise.
                val colors = N.q_2.d(
                    if (focused.value as Boolean) SettingsColors.focusedContainer else j0.t_2.f,
                    if (focused.value as Boolean) SettingsColors.accent else white, composer, 12
                )
                val buttonModifier = androidx.compose.foundation.layout.d_2.f(modifier, 34f)
                impl.X(313149383)
                val ownerChanged = impl.i(owner)
                val resolver = source as SmartDnsResolver
                // The click action is rebuilt only when owner or the resolver changes, or when the
                // slot holds the sentinel. Both checks always run because `or` does not
                // short-circuit.
                val invalidAction = ownerChanged or impl.i(resolver)
                var action = impl.N()
                // Cast on every pass, not only on a rebuild, because the three tiles below also
                // read it.
                val results = context as Q.d0_2
                if (invalidAction || action == empty) {
                    // The same captured state that disables the button is handed to the action,
                    // together with the resolver and results.
                    action = LaunchGuardAction(owner, state, errorMessage, isSubmitting, onCouponChanged, results, resolver)
                    impl.h0(action)
                }
                val onClick = action as G2.a_2
                impl.q(false)
                // The button content is StateContent(state, 4), wrapped under key 1296797739 so it
                // can react to the same state.
                N.w0_2.g(
                    onClick, buttonModifier, enabled, shape, colors, null, border, null, interactionSource,
                    Y.b_2.b(1296797739, StateContent(state, 4), composer), composer,
                    905969712, 160
                )
                impl.q(true)
                z.b_2.b(composer, androidx.compose.foundation.layout.d_2.f(modifier, 14f))
                val statsModifier = androidx.compose.foundation.layout.d_2.d(modifier, 1.0f)
                // Stats row; its spacing reuses the 12f cornerRadius value.
                val statsPolicy = z.M_2.a(z.f_2(cornerRadius), c0.b_2.r, composer, 6)
                val statsHash = impl.P
                val statsLocals = impl.n()
                val statsMaterialized = c0.a_2.d(composer, statsModifier)
                if (!hasApplier) {
                    Q.d_2.L()
                }
                impl.b0()
                if (impl.O) {
                    impl.m(nodeConstructor)
                } else {
                    impl.k0()
                }
                Q.d_2.Z(setMeasurePolicy, composer, statsPolicy)
                Q.d_2.Z(setLocals, composer, statsLocals)
                if (impl.O || impl.N() != statsHash) {
                    c.b_2.u(statsHash, impl, statsHash, setKeyHash)
                }
                Q.d_2.Z(setModifier, composer, statsMaterialized)
                // The three tiles differ only in the value given to z.O_2.a (1.0f, 0.7f, 1.1f) and
                // in the DiagnosticsContent selector (4, 5, 6). They share the results holder,
                // radius 8f and colour.
                val firstTileModifier = z.O_2.a(1.0f)
                val firstTileColor = j0.N_2.c(452984831)
                val tileRadius = 8f
                N.F0_2.a(
                    firstTileModifier, E.e_2.a(tileRadius), firstTileColor, 0L, 0.0f, 0.0f, null,
                    Y.b_2.b(-830440117, DiagnosticsContent(results, 4), composer), composer,
                    12583296, 120
                )
                val secondTileModifier = z.O_2.a(0.7f)
                val secondTileColor = j0.N_2.c(452984831)
                N.F0_2.a(
                    secondTileModifier, E.e_2.a(tileRadius), secondTileColor, 0L, 0.0f, 0.0f, null,
                    Y.b_2.b(-1703014860, DiagnosticsContent(results, 5), composer),
                    composer, 12583296, 120
                )
                val thirdTileModifier = z.O_2.a(1.1f)
                val thirdTileColor = j0.N_2.c(452984831)
                N.F0_2.a(
                    thirdTileModifier, E.e_2.a(tileRadius), thirdTileColor, 0L, 0.0f, 0.0f, null,
                    Y.b_2.b(-1225042541, DiagnosticsContent(results, 6), composer),
                    composer, 12583296, 120
                )
                impl.q(true)
                impl.q(true)
                unit
            }
            else -> {
                val composer = composerArg as Q.n_2
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16) {
                    val impl = composer as Q.r_2
                    if (impl.D()) {
                        impl.S()
                        return unit
                    }
                }
                // Form column: full width, 20f padding and horizontally centred children.
                val modifier = c0.n_2.b
                val fullWidth = androidx.compose.foundation.layout.d_2.d(modifier, 1.0f)
                val padding = 20f
                val paddedModifier = androidx.compose.foundation.layout.a_2.i(fullWidth, padding)
                val centerHorizontally = c0.b_2.v
                val columnPolicy = z.u_2.a(z.i_2.c, centerHorizontally, composer, 48)
                val impl = composer as Q.r_2
                val columnHash = impl.P
                val columnLocals = impl.n()
                val columnModifier = c0.a_2.d(composer, paddedModifier)
                val nodeConstructor = B0.f_2.b
                val hasApplier = impl.a is Q.e_2
                if (!hasApplier) {
                    Q.d_2.L()
                }
                impl.b0()
                if (impl.O) {
                    impl.m(nodeConstructor)
                } else {
                    impl.k0()
                }
                val setMeasurePolicy = B0.f_2.e
                Q.d_2.Z(setMeasurePolicy, composer, columnPolicy)
                val setLocals = B0.f_2.d
                Q.d_2.Z(setLocals, composer, columnLocals)
                val setKeyHash = B0.f_2.f
                if (impl.O || impl.N() != columnHash) {
                    c.b_2.u(columnHash, impl, columnHash, setKeyHash)
                }
                val setModifier = B0.f_2.c
                Q.d_2.Z(setModifier, composer, columnModifier)
                val white = j0.t_2.c
                N.K0_2.b(
                    "Redeem Activation Coupon", null, white, t0.c_2.K(18), null, P0.k.n, null, 0L, null, null, 0L,
                    0, false, 0, 0, null, null, composer, 200070, 0, 131026
                )
                z.b_2.b(composer, androidx.compose.foundation.layout.d_2.f(modifier, 6f))
                N.K0_2.b(
                    "Enter your promotional or voucher coupon code:", null, j0.N_2.d(4288716976L),
                    t0.c_2.K(12), null, null, null, 0L, null, V0.i_2(3), 0L, 0, false, 0, 0, null, null, composer,
                    3462, 0, 130546
                )
                z.b_2.b(composer, androidx.compose.foundation.layout.d_2.f(modifier, 16f))
                // Read as a String on every pass. A null or non-String value in state throws here.
                val couponCode = state.value as String
                val fieldColors = N.c0_2.c(
                    white, white, 0L, 0L, j0.N_2.d(4289222135L), j0.N_2.c(1157627903), composer, 2147477500
                )
                val fieldModifier = androidx.compose.foundation.layout.d_2.d(modifier, 1.0f)
                // Built only when the slot holds the sentinel; no input checks run. The
                // StringStateSetter captured on the first pass is reused after that.
                impl.X(1951244345)
                var valueChange = impl.N()
                if (valueChange == empty) {
                    valueChange = StringStateSetter(state, errorMessage, 2)
                    impl.h0(valueChange)
                }
                val onCodeChange = valueChange as G2.c_2
                impl.q(false)
                N.j0_2.a(
                    couponCode, onCodeChange, fieldModifier, false, false, null, null, SettingsComponents.codeFieldPlaceholder,
                    null, null, null, null, null, false, null, null, null, true, 0, 0, null, null, fieldColors, composer,
                    12583344, 12582912, 0, 4063096
                )
                // Key 1951268044 brackets the optional error block. The impl.q(false) after it
                // runs whether or not the block was emitted.
                impl.X(1951268044)
                val error = errorMessage.value as String?
                if (error != null && !M2.n_2.v0(error)) {
                    z.b_2.b(composer, androidx.compose.foundation.layout.d_2.f(modifier, 10f))
                    // Read a second time for the text, with "" as the fallback when it is null.
                    val errorText = errorMessage.value as String?
                    N.K0_2.b(
                        errorText ?: "", null, j0.N_2.d(4294922834L), t0.c_2.K(12), null, null,
                        null, 0L, null, V0.i_2(3), t0.c_2.K(16), 0, false, 0, 0, null, null, composer, 3456, 6,
                        129522
                    )
                }
                impl.q(false)
                // The gap before the buttons reuses the 20f padding value.
                z.b_2.b(composer, androidx.compose.foundation.layout.d_2.f(modifier, padding))
                val buttonsModifier = androidx.compose.foundation.layout.d_2.d(modifier, 1.0f)
                // The buttons row uses z.i_2.b arrangement and c0.b_2.r alignment, so Cancel and
                // Redeem sit on one line.
                val buttonsPolicy = z.M_2.a(z.i_2.b, c0.b_2.r, composer, 6)
                val buttonsHash = impl.P
                val buttonsLocals = impl.n()
                val buttonsMaterialized = c0.a_2.d(composer, buttonsModifier)
                if (!hasApplier) {
                    Q.d_2.L()
                }
                impl.b0()
                if (impl.O) {
                    impl.m(nodeConstructor)
                } else {
                    impl.k0()
                }
                Q.d_2.Z(setMeasurePolicy, composer, buttonsPolicy)
                Q.d_2.Z(setLocals, composer, buttonsLocals)
                if (impl.O || impl.N() != buttonsHash) {
                    c.b_2.u(buttonsHash, impl, buttonsHash, setKeyHash)
                }
                Q.d_2.Z(setModifier, composer, buttonsMaterialized)
                // Cancel uses StateChecks.isTrue, while Redeem below casts isSubmitting.value to
                // Boolean. Both are disabled while a submission is marked true.
                val cancelEnabled = !StateChecks.isTrue(isSubmitting)
                val cancelColors = N.q_2.a(j0.N_2.c(872415231), 0L, composer, 14)
                val buttonRadius = 8f
                val cancelShape = E.e_2.a(buttonRadius)
                // The modifier passes 10f in one position, with 11 as the trailing argument.
                val cancelModifier = androidx.compose.foundation.layout.a_2.m(modifier, 0.0f, 0.0f, 10f, 0.0f, 11)
                // Like the text setter, the cancel StateAction is created only when the slot holds
                // the sentinel, and it captures onCouponChanged and errorMessage.
                impl.X(571245440)
                var cancelAction = impl.N()
                if (cancelAction == empty) {
                    cancelAction = StateAction(onCouponChanged, errorMessage, 8)
                    impl.h0(cancelAction)
                }
                val onCancel = cancelAction as G2.a_2
                impl.q(false)
                N.w0_2.b(
                    onCancel, cancelModifier, cancelEnabled, cancelShape, cancelColors, null, null, null, null,
                    SettingsComponents.cancelButtonContent, composer, 805306422, 480
                )
                // Enabled only when isSubmitting.value is false and M2.n_2.v0 returns false for
                // the current coupon text. While isSubmitting is true, Redeem stays disabled
                // whatever was typed.
                val canRedeem = !(isSubmitting.value as Boolean) && !M2.n_2.v0(state.value as String)
                val redeemColors = N.q_2.a(j0.N_2.d(4289222135L), 0L, composer, 14)
                val redeemShape = E.e_2.a(buttonRadius)
                impl.X(571266066)
                val ownerChanged = impl.i(owner)
                val onRedeem = source as G2.e_2
                // The redeem action is rebuilt when owner or the G2.e_2 source changes, or when no
                // action is cached. Both checks run on every pass.
                val invalidRedeem = ownerChanged or impl.i(onRedeem)
                var redeemAction = impl.N()
                if (invalidRedeem || redeemAction == empty) {
                    // These casts run only when a new action is built, so a reused action keeps
                    // the results and scope it captured earlier.
                    val results = context as Q.d0_2
                    val scope = owner as T2.c_2
                    // The argument order differs from the kind 1 call: here isSubmitting comes
                    // before errorMessage, and the G2.e_2 comes first instead of owner.
                    redeemAction = LaunchGuardAction(onRedeem, state, isSubmitting, errorMessage, onCouponChanged, results, scope)
                    impl.h0(redeemAction)
                }
                val onRedeemClick = redeemAction as G2.a_2
                impl.q(false)
                // Redeem has no modifier. Its content is StateContent(isSubmitting, 5) under key
                // -1887750428, so the label can follow the submitting flag.
                N.w0_2.b(
                    onRedeemClick, null, canRedeem, redeemShape, redeemColors, null, null, null, null,
                    Y.b_2.b(-1887750428, StateContent(isSubmitting, 5), composer),
                    composer, 805306368, 482
                )
                impl.q(true)
                impl.q(true)
                unit
            }
        }
    }
}
