package app.playlist.ui

import app.playlist.ui.SettingsComponents.TitledItem
import app.ui.util.ComposeUtils
import com.ralretia.player.core.StateContent
import com.ralretia.player.data.models.UserAccount

/** Composable content pieces of the settings screen; [variant] selects which one is drawn. */
class SettingsItemContent(state: Q.d0_2, @JvmField val variant: Int) : (Any?, Any?, Any?) -> Any? {
    /**
     * Stored as Q.Y0 but always built from a Q.d0_2, so the casts back to Q.d0_2 in variants 0 and
     * 5 succeed.
     */
    @JvmField
    val state: Q.Y0 = state

    /**
     * Every variant casts composerArg to Q.n_2 and changedArg to Number, so a wrong argument type
     * throws ClassCastException. scope is never read. Variants 1, 2, 3, 6 and the fallback read
     * state.value as Boolean, and variant 4 reads it as UserAccount; null or another type throws.
     */
    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val modifier = c0.n_2.b
        return when (variant) {
            0 -> {
                val composer = composerArg as Q.n_2
                val intValue = (changedArg as Number).toInt()
                // The flags must have bit 0 clear and bit 4 set, e.g. 16 or 48 but not 17. Only
                // then, and only if impl.D() is true, is impl.S() called and nothing drawn. All
                // variants share this check.
                if ((intValue and 0x11) == 16) {
                    val impl = composer as Q.r_2
                    if (impl.D()) {
                        impl.S()
                        return Unit
                    }
                }
                val color = j0.N_2.c(352321535)
                val shape = E.e_2.a(10)
                // Its content is a StateContent tagged 2 over this same state object.
                N.F0_2.a(
                    androidx.compose.foundation.layout.d_2.d(modifier, 1.0f), shape, color, 0L, 0.0f, 0.0f, null,
                    Y.b_2.b(1816599684, StateContent(2, state as Q.d0_2), composer), composer, 12583302, 120
                )
                Unit
            }

            1 -> {
                val composer = composerArg as Q.n_2
                val intValue = (changedArg as Number).toInt()
                if ((intValue and 0x11) == 16) {
                    val impl = composer as Q.r_2
                    if (impl.D()) {
                        impl.S()
                        return Unit
                    }
                }
                val icon = ComposeUtils.refreshIcon()
                val iconModifier = androidx.compose.foundation.layout.d_2.j(modifier, 16)
                // The icon and the label share one colour rule, primaryColor when state.value is
                // true and j0.t_2.c otherwise, so they always change colour together.
                N.Q_2.a(
                    icon, null, iconModifier,
                    if (state.value as Boolean) SettingsComponents.primaryColor else j0.t_2.c,
                    composer, 432, 0
                )
                z.b_2.b(composer, androidx.compose.foundation.layout.d_2.n(modifier, 6))
                val fontWeight = P0.k.n
                val fontSize = ComposeUtils.packInt(12)
                N.K0_2.b(
                    "Reload", null, if (state.value as Boolean) SettingsComponents.primaryColor else j0.t_2.c,
                    fontSize, null, fontWeight, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer, 199686, 0, 131026
                )
                Unit
            }

            2 -> {
                val composer = composerArg as Q.n_2
                val intValue = (changedArg as Number).toInt()
                if ((intValue and 0x11) == 16) {
                    val impl = composer as Q.r_2
                    if (impl.D()) {
                        impl.S()
                        return Unit
                    }
                }
                // True gives the HIDDEN text and false the VISIBLE text. Only this label changes
                // with the value; its colour is fixed.
                val text = if (state.value as Boolean) {
                    "ACTIVE (HIDDEN)"
                } else {
                    "DISABLED (VISIBLE)"
                }
                val fontWeight = P0.k.n
                N.K0_2.b(
                    text, null, 0L, ComposeUtils.packInt(12), null, fontWeight, null, 0L, null, null, 0L, 0, false,
                    0, 0, null, null, composer, 199680, 0, 131030
                )
                Unit
            }

            3 -> {
                val composer = composerArg as Q.n_2
                val intValue = (changedArg as Number).toInt()
                if ((intValue and 0x11) == 16) {
                    val impl = composer as Q.r_2
                    if (impl.D()) {
                        impl.S()
                        return Unit
                    }
                }
                // Only the label text depends on state.value here; the colour argument stays 0L in
                // both cases.
                val text = if (state.value as Boolean) {
                    "ENABLED"
                } else {
                    "DISABLED"
                }
                val fontWeight = P0.k.n
                N.K0_2.b(
                    text, null, 0L, ComposeUtils.packInt(12), null, fontWeight, null, 0L, null, null, 0L, 0, false,
                    0, 0, null, null, composer, 199680, 0, 131030
                )
                Unit
            }

            4 -> {
                val composer = composerArg as Q.n_2
                val intValue = (changedArg as Number).toInt()
                if ((intValue and 0x11) == 16) {
                    val impl = composer as Q.r_2
                    if (impl.D()) {
                        impl.S()
                        return Unit
                    }
                }
                val paddedModifier = androidx.compose.foundation.layout.a_2.i(modifier, 18)
                val measurePolicy = z.u_2.a(z.f_2(10), c0.b_2.u, composer, 6)
                val impl = composer as Q.r_2
                val compositeKeyHash = impl.P
                val localMap = impl.n()
                val materialized = c0.a_2.d(composer, paddedModifier)
                val nodeFactory = B0.f_2.b
                // Emit the column layout node
                if (impl.a !is Q.e_2) {
                    Q.d_2.L()
                    throw NullPointerException()
                }
                impl.b0()
                if (impl.O) {
                    impl.m(nodeFactory)
                } else {
                    impl.k0()
                }
                Q.d_2.Z(B0.f_2.e, composer, measurePolicy)
                Q.d_2.Z(B0.f_2.d, composer, localMap)
                val setCompositeKeyHash = B0.f_2.f
                if (impl.O || impl.N() != compositeKeyHash) {
                    c.b_2.u(compositeKeyHash, impl, compositeKeyHash, setCompositeKeyHash)
                }
                Q.d_2.Z(B0.f_2.c, composer, materialized)
                // Blank account fields fall back to sample values
                val macAddress = (state.value as UserAccount).macAddress
                // isBlank treats empty and whitespace-only values alike, so both show the
                // placeholder. Each field rereads state.value, so every one must be a UserAccount.
                TitledItem(
                    "MAC Address",
                    if (macAddress.isBlank()) "00:1A:2B:3C:4D:5E:6F:70" else macAddress,
                    true, composer, 390, 0
                )
                val deviceKey = (state.value as UserAccount).deviceKey
                TitledItem(
                    "Device Key",
                    if (deviceKey.isBlank()) "000000" else deviceKey,
                    true, composer, 390, 0
                )
                val status = (state.value as UserAccount).status
                TitledItem(
                    "Subscription Status",
                    if (status.isBlank()) "Active" else status,
                    false, composer, 6, 4
                )
                val expireDate = (state.value as UserAccount).expireDate
                TitledItem(
                    "Expiry Date",
                    if (expireDate.isBlank()) "Lifetime / 2027-05-02" else expireDate,
                    false, composer, 6, 4
                )
                val customerName = (state.value as UserAccount).customerName
                TitledItem(
                    "Customer Name",
                    if (customerName.isBlank()) "Sample Customer" else customerName,
                    false, composer, 6, 4
                )
                val username = (state.value as UserAccount).username
                TitledItem(
                    "Username",
                    if (username.isBlank()) "sample_user" else username,
                    false, composer, 6, 4
                )
                // Keep all TitledItem calls before this call, so they follow the impl.b0()
                // sequence that starts this variant.
                impl.q(true)
                Unit
            }

            5 -> {
                val composer = composerArg as Q.n_2
                val intValue = (changedArg as Number).toInt()
                if ((intValue and 0x11) == 16) {
                    val impl = composer as Q.r_2
                    if (impl.D()) {
                        impl.S()
                        return Unit
                    }
                }
                val shape = E.e_2.a(12)
                val colors = N.w0_2.i(j0.N_2.d(4279639598L), composer, 6)
                val border = StyleHelpers.border(1, j0.N_2.c(587202559))
                N.w0_2.c(
                    androidx.compose.foundation.layout.d_2.d(modifier, 1.0f), shape, colors, null, border,
                    Y.b_2.b(1574779431, SettingsItemContent(state as Q.d0_2, 4), composer), composer, 221190, 8
                )
                Unit
            }

            6 -> {
                val composer = composerArg as Q.n_2
                val intValue = (changedArg as Number).toInt()
                if ((intValue and 0x11) == 16) {
                    val impl = composer as Q.r_2
                    if (impl.D()) {
                        impl.S()
                        return Unit
                    }
                }
                // Build the sync icon once and cache it
                var icon = ComposeUtils.syncIconCache
                // The path is built only while syncIconCache is null. After the first build, every
                // call reuses the stored icon, so changes to the path below take effect only when
                // the cache is empty.
                if (icon == null) {
                    // The path coordinates below lie in the 24 by 24 viewport given to this
                    // builder.
                    val builder = p0.d_2("Filled.Sync", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                    val fill = j0.X_2(j0.t_2.b)
                    val path = Q.X0_2(1)
                    path.h(12.0f, 4.0f)
                    path.f(12.0f, 1.0f)
                    path.f(8.0f, 5.0f)
                    path.g(4.0f, 4.0f)
                    path.f(12.0f, 6.0f)
                    path.c(3.31f, 0.0f, 6.0f, 2.69f, 6.0f, 6.0f)
                    path.c(0.0f, 1.01f, -0.25f, 1.97f, -0.7f, 2.8f)
                    path.g(1.46f, 1.46f)
                    path.b(19.54f, 15.03f, 20.0f, 13.57f, 20.0f, 12.0f)
                    path.c(0.0f, -4.42f, -3.58f, -8.0f, -8.0f, -8.0f)
                    path.a()
                    path.h(12.0f, 18.0f)
                    path.c(-3.31f, 0.0f, -6.0f, -2.69f, -6.0f, -6.0f)
                    path.c(0.0f, -1.01f, 0.25f, -1.97f, 0.7f, -2.8f)
                    path.f(5.24f, 7.74f)
                    path.b(4.46f, 8.97f, 4.0f, 10.43f, 4.0f, 12.0f)
                    path.c(0.0f, 4.42f, 3.58f, 8.0f, 8.0f, 8.0f)
                    path.l(3.0f)
                    path.g(4.0f, -4.0f)
                    path.g(-4.0f, -4.0f)
                    path.l(3.0f)
                    path.a()
                    p0.d_2.a(builder, path.i, 0, fill)
                    icon = builder.b()
                    ComposeUtils.syncIconCache = icon
                }
                val iconModifier = androidx.compose.foundation.layout.d_2.j(modifier, 16)
                // The colour follows the same rule as the reload entry in variant 1: primaryColor
                // when true, j0.t_2.c otherwise.
                N.Q_2.a(
                    icon, null, iconModifier,
                    if (state.value as Boolean) SettingsComponents.primaryColor else j0.t_2.c,
                    composer, 432, 0
                )
                z.b_2.b(composer, androidx.compose.foundation.layout.d_2.n(modifier, 6))
                val fontWeight = P0.k.n
                // This size is 11.5, the only fractional one here, which is why it goes through
                // packDouble instead of packInt.
                val fontSize = ComposeUtils.packDouble(11.5)
                N.K0_2.b(
                    "SYNC ACCOUNT", null, if (state.value as Boolean) SettingsComponents.primaryColor else j0.t_2.c,
                    fontSize, null, fontWeight, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer, 199686, 0, 131026
                )
                Unit
            }

            else -> {
                // Any variant outside 0 to 6, negative ones included, draws the Exit label. Its
                // highlight colour is used only when state.value is true.
                val composer = composerArg as Q.n_2
                val intValue = (changedArg as Number).toInt()
                if ((intValue and 0x11) == 16) {
                    val impl = composer as Q.r_2
                    if (impl.D()) {
                        impl.S()
                        return Unit
                    }
                }
                val color = if (state.value as Boolean) j0.N_2.d(4294956800L) else j0.t_2.c
                val fontWeight = P0.k.n
                N.K0_2.b(
                    "Exit", null, color, ComposeUtils.packInt(14), null, fontWeight, null, 0L, null, null, 0L, 0,
                    false, 0, 0, null, null, composer, 199686, 0, 131026
                )
                Unit
            }
        }
    }
}
