/*
 * Fetches account info from the Xtream client, turns the user_info expiry into a display value,
 * and writes it to the account repository and the in-memory playlist manager. A failed result or
 * any exception ends the update with nothing stored.
 */
package app.playlist.ui

import app.xtream.XtreamClient
import com.ralretia.player.core.ExpiryParser
import com.ralretia.player.data.models.Playlist
import com.ralretia.player.data.repository.AccountRepository
import com.ralretia.player.data.repository.PlaylistManager

internal class PlaylistExpiryUpdater(
    private val accountInfoFetcher: XtreamClient,
    private val accountRepository: AccountRepository?,
    private val playlistManager: PlaylistManager?,
    private val playlist: Playlist
) {
    suspend fun update() {
        // Exceptions, such as a non-object user_info, are swallowed, so callers never see an
        // Exception from this method.
        try {
            val response = accountInfoFetcher.fetchAccount()
            if (response.isFailure) return
            val data = response.getOrNull()
            val userInfo = data?.getAsJsonObject("user_info")
            val expDate = userInfo?.get("exp_date")
            // A missing status counts as Active.
            val status = userInfo?.get("status")?.asString?.trim() ?: "Active"
            // An explicit exp_date wins; otherwise Active with no date means Unlimited, and any
            // other status, for example Disabled, passes null to the parser.
            val rawExpiry = when {
                expDate != null && !expDate.isJsonNull -> expDate.asString
                status.equals("Active", ignoreCase = true) -> "Unlimited"
                else -> null
            }
            val parsed = ExpiryParser.parseExpiryInfo(rawExpiry)
            val expiration = parsed.displayValue
            // Both stores get the same value; a null store is skipped.
            accountRepository?.updatePlaylistExpireDate(expiration)
            playlistManager?.updatePlaylistExpiryInMemory(playlist.id, expiration)
        } catch (_: Exception) {
        }
    }
}
