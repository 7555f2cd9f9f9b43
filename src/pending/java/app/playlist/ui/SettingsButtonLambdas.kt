package app.playlist.ui

// Content lambdas shared by buttons and list items; [kind] selects which body runs.
class SettingsButtonLambdas(@JvmField val kind: Int) : G2.f_2 {

    /**
     * The first argument is cast according to kind. Kinds 7, 18, 19, 22, 23 and 26 expect an A.c_2
     * and every other kind expects a z.O_2. Passing the wrong scope type throws ClassCastException
     * before anything is drawn. A null or non-Number third argument also throws.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val composer = p2 as Q.n_2
        val changed = (p3 as Number).toInt()
        // Any kind outside 0..28 falls through to the Playlist body. That includes 29, but also
        // negative or unknown values, so a bad kind renders a Playlist button rather than failing.
        when (kind) {
            0 -> backCancelContent(p1 as z.O_2, composer, changed)
            1 -> backToDetailsContent(p1 as z.O_2, composer, changed)
            2 -> watchButtonContent(p1 as z.O_2, composer, changed)
            3 -> detailsButtonContent(p1 as z.O_2, composer, changed)
            4 -> unavailableButtonContent(p1 as z.O_2, composer, changed)
            5 -> trailerButtonContent(p1 as z.O_2, composer, changed)
            6 -> closeAppButtonContent(p1 as z.O_2, composer, changed)
            7 -> spacerItemContent(p1 as A.c_2, composer, changed)
            8 -> watchFullscreenButtonContent(p1 as z.O_2, composer, changed)
            9 -> connectPlaylistButtonContent(p1 as z.O_2, composer, changed)
            10 -> connectButtonContent(p1 as z.O_2, composer, changed)
            11 -> deleteOutlinedButtonContent(p1 as z.O_2, composer, changed)
            12 -> okButtonContent(p1 as z.O_2, composer, changed)
            13 -> saveButtonContent(p1 as z.O_2, composer, changed)
            14 -> deleteButtonContent(p1 as z.O_2, composer, changed)
            15 -> clearButtonContent(p1 as z.O_2, composer, changed)
            16 -> changeDnsButtonContent(p1 as z.O_2, composer, changed)
            17 -> ipModeButtonContent(p1 as z.O_2, composer, changed)
            18 -> accountInfoItemContent(p1 as A.c_2, composer, changed)
            19 -> appInfoItemContent(p1 as A.c_2, composer, changed)
            20 -> checkUpdatesButtonContent(p1 as z.O_2, composer, changed)
            21 -> cancelOutlinedButtonContent(p1 as z.O_2, composer, changed)
            22 -> themeItemContent(p1 as A.c_2, composer, changed)
            23 -> playlistsItemContent(p1 as A.c_2, composer, changed)
            24 -> changePlaylistButtonContent(p1 as z.O_2, composer, changed)
            25 -> clearHistoryButtonContent(p1 as z.O_2, composer, changed)
            26 -> networkItemContent(p1 as A.c_2, composer, changed)
            27 -> retryButtonContent(p1 as z.O_2, composer, changed)
            28 -> closeAppSecondaryButtonContent(p1 as z.O_2, composer, changed)
            else -> playlistButtonContent(p1 as z.O_2, composer, changed)
        }
        // Every kind returns this same value, so a caller cannot tell from the result which body
        // ran.
        return u2.p_2.a
    }

    /**
     * There is one shared instance per kind, and each number must match its branch above. For
     * example, NetworkItem is 26, so it must keep an A.c_2 scope. A new kind needs both a branch
     * before else and a constant here; without the branch it silently draws the Playlist button.
     */
    companion object {
        @JvmField val BackCancel = SettingsButtonLambdas(0)
        @JvmField val BackToDetails = SettingsButtonLambdas(1)
        @JvmField val WatchButton = SettingsButtonLambdas(2)
        @JvmField val DetailsButton = SettingsButtonLambdas(3)
        @JvmField val UnavailableButton = SettingsButtonLambdas(4)
        @JvmField val TrailerButton = SettingsButtonLambdas(5)
        @JvmField val CloseAppButton = SettingsButtonLambdas(6)
        @JvmField val SpacerItem = SettingsButtonLambdas(7)
        @JvmField val WatchFullscreenButton = SettingsButtonLambdas(8)
        @JvmField val ConnectPlaylistButton = SettingsButtonLambdas(9)
        @JvmField val ConnectButton = SettingsButtonLambdas(10)
        @JvmField val DeleteOutlinedButton = SettingsButtonLambdas(11)
        @JvmField val OkButton = SettingsButtonLambdas(12)
        @JvmField val SaveButton = SettingsButtonLambdas(13)
        @JvmField val DeleteButton = SettingsButtonLambdas(14)
        @JvmField val ClearButton = SettingsButtonLambdas(15)
        @JvmField val ChangeDnsButton = SettingsButtonLambdas(16)
        @JvmField val IpModeButton = SettingsButtonLambdas(17)
        @JvmField val AccountInfoItem = SettingsButtonLambdas(18)
        @JvmField val AppInfoItem = SettingsButtonLambdas(19)
        @JvmField val CheckUpdatesButton = SettingsButtonLambdas(20)
        @JvmField val CancelOutlinedButton = SettingsButtonLambdas(21)
        @JvmField val ThemeItem = SettingsButtonLambdas(22)
        @JvmField val PlaylistsItem = SettingsButtonLambdas(23)
        @JvmField val ChangePlaylistButton = SettingsButtonLambdas(24)
        @JvmField val ClearHistoryButton = SettingsButtonLambdas(25)
        @JvmField val NetworkItem = SettingsButtonLambdas(26)
        @JvmField val RetryButton = SettingsButtonLambdas(27)
        @JvmField val CloseAppSecondaryButton = SettingsButtonLambdas(28)
        @JvmField val PlaylistButton = SettingsButtonLambdas(29)
    }
}

// Each body first skips itself when the composer reports that nothing changed.

private fun backCancelContent(scope: z.O_2, composer: Q.n_2, changed: Int) {
    // (changed and 17) xor 16 is zero only when bit 16 is set and bit 1 is clear. For example,
    // changed = 16 gives 0 and consults D(). 17 gives 1 and 0 gives 16, so both of those always
    // draw.
    if ((changed and 17 xor 16) == 0) { if ((composer as Q.r_2).D()) { composer.S(); return } }
    // This passes a colour in the third slot and ends with 196998/131034. The calls that pass 0L
    // there end with 196614/131038: 384 higher and 4 lower. Keep these values in step with the
    // arguments when editing a call.
    N.K0_2.b("← Annuler / Retour", null, j0.t_2.c, 0L, null, P0.k.n, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 196998, 0, 131034)
}

private fun backToDetailsContent(scope: z.O_2, composer: Q.n_2, changed: Int) {
    if ((changed and 17 xor 16) == 0) { if ((composer as Q.r_2).D()) { composer.S(); return } }
    N.K0_2.b("← Retour aux détails", null, j0.t_2.c, 0L, null, P0.k.n, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 196998, 0, 131034)
}

private fun watchButtonContent(scope: z.O_2, composer: Q.n_2, changed: Int) {
    if ((changed and 17 xor 16) == 0) { if ((composer as Q.r_2).D()) { composer.S(); return } }
    // The icon calls with null in the third slot use 3120/4. The ones that pass a modifier there
    // use 3504/0 or 432/8, so copy the flags together with the argument shape.
    N.Q_2.a(f2.a_2.N(), null, null, j0.t_2.c, composer, 3120, 4)
    z.b_2.b(composer, androidx.compose.foundation.layout.d_2.n(c0.n_2.b, 6))
    N.K0_2.b("▶ Regarder", null, 0L, 0L, null, P0.k.n, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 196614, 0, 131038)
}

private fun detailsButtonContent(scope: z.O_2, composer: Q.n_2, changed: Int) {
    if ((changed and 17 xor 16) == 0) { if ((composer as Q.r_2).D()) { composer.S(); return } }
    N.Q_2.a(M2.o_2.E(), null, null, j0.t_2.c, composer, 3120, 4)
    z.b_2.b(composer, androidx.compose.foundation.layout.d_2.n(c0.n_2.b, 6))
    N.K0_2.b("Détails", null, 0L, 0L, null, P0.k.n, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 196614, 0, 131038)
}

private fun unavailableButtonContent(scope: z.O_2, composer: Q.n_2, changed: Int) {
    if ((changed and 17 xor 16) == 0) { if ((composer as Q.r_2).D()) { composer.S(); return } }
    // This uses a fixed colour literal rather than j0.t_2.c, and P0.k.l rather than P0.k.n for the
    // label. It is the only body that does both.
    N.Q_2.a(M2.o_2.E(), null, null, j0.N_2.d(0xFF94A3B8L), composer, 3120, 4)
    z.b_2.b(composer, androidx.compose.foundation.layout.d_2.n(c0.n_2.b, 6))
    N.K0_2.b("Non disponible dans la playlist", null, 0L, 0L, null, P0.k.l, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 196614, 0, 131038)
}

private fun trailerButtonContent(scope: z.O_2, composer: Q.n_2, changed: Int) {
    if ((changed and 17 xor 16) == 0) { if ((composer as Q.r_2).D()) { composer.S(); return } }
    N.Q_2.a(I2.a_2.w(), null, null, j0.t_2.c, composer, 3120, 4)
    z.b_2.b(composer, androidx.compose.foundation.layout.d_2.n(c0.n_2.b, 6))
    N.K0_2.b("Bande-annonce", null, 0L, 0L, null, P0.k.n, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 196614, 0, 131038)
}

private fun closeAppButtonContent(scope: z.O_2, composer: Q.n_2, changed: Int) {
    if ((changed and 17 xor 16) == 0) { if ((composer as Q.r_2).D()) { composer.S(); return } }
    N.Q_2.a(f2.a_2.L(), null, androidx.compose.foundation.layout.d_2.j(c0.n_2.b, 18), 0L, composer, 432, 8)
    z.b_2.b(composer, androidx.compose.foundation.layout.d_2.n(c0.n_2.b, 8))
    // Passing a size in the fourth slot goes with 199686/131030: 3072 above and 8 below the
    // plain-label values.
    N.K0_2.b("Close App", null, 0L, t0.c_2.K(15), null, P0.k.n, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 199686, 0, 131030)
}

private fun spacerItemContent(scope: A.c_2, composer: Q.n_2, changed: Int) {
    if ((changed and 17 xor 16) == 0) { if ((composer as Q.r_2).D()) { composer.S(); return } }
    // This is the only body that draws no text or icon. It uses d_2.f with 48, not the d_2.n gap
    // of 6 or 8 used between icons and labels.
    z.b_2.b(composer, androidx.compose.foundation.layout.d_2.f(c0.n_2.b, 48))
}

private fun watchFullscreenButtonContent(scope: z.O_2, composer: Q.n_2, changed: Int) {
    if ((changed and 17 xor 16) == 0) { if ((composer as Q.r_2).D()) { composer.S(); return } }
    N.Q_2.a(f2.a_2.N(), null, null, j0.t_2.c, composer, 3120, 4)
    z.b_2.b(composer, androidx.compose.foundation.layout.d_2.n(c0.n_2.b, 6))
    N.K0_2.b("Regarder en plein écran", null, 0L, 0L, null, P0.k.n, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 196614, 0, 131038)
}

private fun connectPlaylistButtonContent(scope: z.O_2, composer: Q.n_2, changed: Int) {
    if ((changed and 17 xor 16) == 0) { if ((composer as Q.r_2).D()) { composer.S(); return } }
    N.K0_2.b("Connect Playlist", null, 0L, 0L, null, P0.k.n, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 196614, 0, 131038)
}

private fun connectButtonContent(scope: z.O_2, composer: Q.n_2, changed: Int) {
    if ((changed and 17 xor 16) == 0) { if ((composer as Q.r_2).D()) { composer.S(); return } }
    N.K0_2.b("CONNECT", null, 0L, 0L, null, P0.k.n, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 196614, 0, 131038)
}

private fun deleteOutlinedButtonContent(scope: z.O_2, composer: Q.n_2, changed: Int) {
    if ((changed and 17 xor 16) == 0) { if ((composer as Q.r_2).D()) { composer.S(); return } }
    // This shows the same "DELETE" text as deleteButtonContent, but with null in the sixth slot
    // and its own colour literal, hence 390/131066. The two are not interchangeable.
    N.K0_2.b("DELETE", null, j0.N_2.d(0xFFFF5252L), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 390, 0, 131066)
}

private fun okButtonContent(scope: z.O_2, composer: Q.n_2, changed: Int) {
    if ((changed and 17 xor 16) == 0) { if ((composer as Q.r_2).D()) { composer.S(); return } }
    N.K0_2.b("OK", null, 0L, 0L, null, P0.k.n, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 196614, 0, 131038)
}

private fun saveButtonContent(scope: z.O_2, composer: Q.n_2, changed: Int) {
    if ((changed and 17 xor 16) == 0) { if ((composer as Q.r_2).D()) { composer.S(); return } }
    N.K0_2.b("SAVE", null, 0L, 0L, null, P0.k.n, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 196614, 0, 131038)
}

private fun deleteButtonContent(scope: z.O_2, composer: Q.n_2, changed: Int) {
    if ((changed and 17 xor 16) == 0) { if ((composer as Q.r_2).D()) { composer.S(); return } }
    N.K0_2.b("DELETE", null, j0.t_2.c, 0L, null, P0.k.n, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 196998, 0, 131034)
}

private fun clearButtonContent(scope: z.O_2, composer: Q.n_2, changed: Int) {
    if ((changed and 17 xor 16) == 0) { if ((composer as Q.r_2).D()) { composer.S(); return } }
    N.K0_2.b("CLEAR", null, 0L, 0L, null, P0.k.n, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 196614, 0, 131038)
}

private fun changeDnsButtonContent(scope: z.O_2, composer: Q.n_2, changed: Int) {
    if ((changed and 17 xor 16) == 0) { if ((composer as Q.r_2).D()) { composer.S(); return } }
    N.K0_2.b("CHANGE DNS", null, 0L, t0.c_2.K(12), null, P0.k.n, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 199686, 0, 131030)
}

private fun ipModeButtonContent(scope: z.O_2, composer: Q.n_2, changed: Int) {
    if ((changed and 17 xor 16) == 0) { if ((composer as Q.r_2).D()) { composer.S(); return } }
    N.K0_2.b("IP MODE", null, 0L, t0.c_2.K(12), null, P0.k.n, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 199686, 0, 131030)
}

private fun accountInfoItemContent(scope: A.c_2, composer: Q.n_2, changed: Int) {
    if ((changed and 17 xor 16) == 0) { if ((composer as Q.r_2).D()) { composer.S(); return } }
    // Every SectionHeader call passes two string literals followed by 54.
    SettingsComponents.SectionHeader("Account & Activation Information", "Device identifiers, subscription status, and portal credentials.", composer, 54)
}

private fun appInfoItemContent(scope: A.c_2, composer: Q.n_2, changed: Int) {
    if ((changed and 17 xor 16) == 0) { if ((composer as Q.r_2).D()) { composer.S(); return } }
    SettingsComponents.SectionHeader("Application Information & Support", "Current version build, update checks, and engineering credits.", composer, 54)
}

private fun checkUpdatesButtonContent(scope: z.O_2, composer: Q.n_2, changed: Int) {
    if ((changed and 17 xor 16) == 0) { if ((composer as Q.r_2).D()) { composer.S(); return } }
    // The system-update icon is built once and cached
    var systemUpdateIcon: p0.e_2? = I2.a_2.e
    // The build runs only while I2.a_2.e is null. The result is stored only after b() returns, so
    // later calls reuse the finished icon instead of rebuilding the path.
    if (systemUpdateIcon == null) {
        // The four 24f values bound the drawing. The path's largest absolute coordinate is 19,
        // which stays inside them.
        val iconBuilder = p0.d_2("Filled.SystemUpdate", 24f, 24f, 24f, 24f, 0L, 0, false, 96)
        val defaultFill = app.path.F_2.a
        val fill = j0.X_2(j0.t_2.b)
        val pathBuilder = Q.X0_2(1)
        pathBuilder.h(17.0f, 1.01f)
        pathBuilder.f(7.0f, 1.0f)
        pathBuilder.c(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
        pathBuilder.l(18.0f)
        pathBuilder.c(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
        pathBuilder.e(10.0f)
        pathBuilder.c(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
        pathBuilder.f(19.0f, 3.0f)
        pathBuilder.c(0.0f, -1.1f, -0.9f, -1.99f, -2.0f, -1.99f)
        pathBuilder.a()
        pathBuilder.h(17.0f, 19.0f)
        pathBuilder.f(7.0f, 19.0f)
        pathBuilder.f(7.0f, 5.0f)
        pathBuilder.e(10.0f)
        pathBuilder.l(14.0f)
        pathBuilder.a()
        pathBuilder.h(16.0f, 13.0f)
        pathBuilder.e(-3.0f)
        pathBuilder.f(13.0f, 8.0f)
        pathBuilder.e(-2.0f)
        pathBuilder.l(5.0f)
        pathBuilder.f(8.0f, 13.0f)
        pathBuilder.g(4.0f, 4.0f)
        pathBuilder.g(4.0f, -4.0f)
        pathBuilder.a()
        p0.d_2.a(iconBuilder, pathBuilder.i, 0, fill)
        systemUpdateIcon = iconBuilder.b()
        I2.a_2.e = systemUpdateIcon
    }
    // The icon is non-null on both paths here: it is either read from the field or just built.
    val icon = systemUpdateIcon
    N.Q_2.a(icon, null, androidx.compose.foundation.layout.d_2.j(c0.n_2.b, 16), j0.t_2.b, composer, 3504, 0)
    z.b_2.b(composer, androidx.compose.foundation.layout.d_2.n(c0.n_2.b, 6))
    // Colour in slot three plus size in slot four goes with 200070/131026. That is 384+3072 above
    // and 4+8 below the plain-label flags.
    N.K0_2.b("Check for Updates", null, j0.t_2.b, t0.c_2.K(12), null, P0.k.n, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 200070, 0, 131026)
}

private fun cancelOutlinedButtonContent(scope: z.O_2, composer: Q.n_2, changed: Int) {
    if ((changed and 17 xor 16) == 0) { if ((composer as Q.r_2).D()) { composer.S(); return } }
    // This passes only text, with null in the sixth slot too. That gives the lowest flags in this
    // file, 6/131070.
    N.K0_2.b("CANCEL", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
}

private fun themeItemContent(scope: A.c_2, composer: Q.n_2, changed: Int) {
    if ((changed and 17 xor 16) == 0) { if ((composer as Q.r_2).D()) { composer.S(); return } }
    // The count of 5 themes exists only inside this string. Nothing here checks it against an
    // actual list.
    SettingsComponents.SectionHeader("Theme Selection", "Choose from the 5 application themes. Your selection persists across restarts.", composer, 54)
}

private fun playlistsItemContent(scope: A.c_2, composer: Q.n_2, changed: Int) {
    if ((changed and 17 xor 16) == 0) { if ((composer as Q.r_2).D()) { composer.S(); return } }
    SettingsComponents.SectionHeader("Playlists & Content Preferences", "Manage active playlist, reload content catalogs, adult content filtering and watch history.", composer, 54)
}

private fun changePlaylistButtonContent(scope: z.O_2, composer: Q.n_2, changed: Int) {
    if ((changed and 17 xor 16) == 0) { if ((composer as Q.r_2).D()) { composer.S(); return } }
    N.Q_2.a(t0.c_2.H(), null, androidx.compose.foundation.layout.d_2.j(c0.n_2.b, 18), j0.t_2.b, composer, 3504, 0)
    z.b_2.b(composer, androidx.compose.foundation.layout.d_2.n(c0.n_2.b, 6))
    N.K0_2.b("Change Playlist", null, j0.t_2.b, t0.c_2.K(12), null, P0.k.n, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 200070, 0, 131026)
}

private fun clearHistoryButtonContent(scope: z.O_2, composer: Q.n_2, changed: Int) {
    if ((changed and 17 xor 16) == 0) { if ((composer as Q.r_2).D()) { composer.S(); return } }
    // Because 11.5 is not a whole number, this uses J with a Double. The other sized labels pass
    // whole numbers to K.
    N.K0_2.b("Clear History", null, 0L, t0.c_2.J(11.5), null, P0.k.n, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 199686, 0, 131030)
}

private fun networkItemContent(scope: A.c_2, composer: Q.n_2, changed: Int) {
    if ((changed and 17 xor 16) == 0) { if ((composer as Q.r_2).D()) { composer.S(); return } }
    SettingsComponents.SectionHeader("Network, Smart DNS & IP Mode", "Enterprise DNS resolution and IPv4/IPv6 socket routing. Zero VPN, zero system tampering.", composer, 54)
}

private fun retryButtonContent(scope: z.O_2, composer: Q.n_2, changed: Int) {
    if ((changed and 17 xor 16) == 0) { if ((composer as Q.r_2).D()) { composer.S(); return } }
    N.K0_2.b("Retry", null, 0L, 0L, null, P0.k.n, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 196614, 0, 131038)
}

private fun closeAppSecondaryButtonContent(scope: z.O_2, composer: Q.n_2, changed: Int) {
    if ((changed and 17 xor 16) == 0) { if ((composer as Q.r_2).D()) { composer.S(); return } }
    // The tint is held in a local so that the icon and the label share one colour. Changing it
    // changes both.
    val icon = f2.a_2.L()
    val tint = j0.t_2.c
    N.Q_2.a(icon, null, androidx.compose.foundation.layout.d_2.j(c0.n_2.b, 18), tint, composer, 3504, 0)
    z.b_2.b(composer, androidx.compose.foundation.layout.d_2.n(c0.n_2.b, 8))
    N.K0_2.b("Close App", null, tint, t0.c_2.K(15), null, P0.k.n, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 200070, 0, 131026)
}

private fun playlistButtonContent(scope: z.O_2, composer: Q.n_2, changed: Int) {
    if ((changed and 17 xor 16) == 0) { if ((composer as Q.r_2).D()) { composer.S(); return } }
    // This body also serves every unknown kind. Any edit here therefore affects the fallback as
    // well as PlaylistButton.
    val icon = M2.o_2.z()
    val tint = j0.t_2.c
    N.Q_2.a(icon, null, androidx.compose.foundation.layout.d_2.j(c0.n_2.b, 18), tint, composer, 3504, 0)
    z.b_2.b(composer, androidx.compose.foundation.layout.d_2.n(c0.n_2.b, 6))
    N.K0_2.b("Playlist", null, tint, t0.c_2.K(14), null, P0.k.n, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 200070, 0, 131026)
}
