/*
 * Asks the Xtream source for account info, turns the user_info exp_date, or a fallback based on
 * status, into display text, and writes it to both the account repository and the in-memory
 * playlist list; returns true only when these steps finish.
 */
package app.playlist

import app.xtream.XtreamClient
import com.ralretia.player.core.ExpiryParser
import com.ralretia.player.data.models.Playlist
import com.ralretia.player.data.repository.AccountRepository
import com.ralretia.player.data.repository.PlaylistManager
import kotlin.coroutines.cancellation.CancellationException

/**
 * Refreshes the stored expiry info of a playlist.
 */
class RefreshPlaylistExpiry(
    private val source: XtreamClient,
    private val accountRepository: AccountRepository?,
    private val playlistManager: PlaylistManager?,
    private val playlist: Playlist
) {
    /**
     * Refresh account expiry values for the active Xtream source.
     */
    suspend operator fun invoke() = try {
        val result = source.fetchAccount()
        if (result.isFailure) {
            false
        } else {
            val authInfo = result.getOrNull()
            val userInfo = authInfo?.getAsJsonObject("user_info")
            val expDateElement = userInfo?.get("exp_date")
            // A missing status counts as Active, so an account with neither exp_date nor status is
            // stored as Unlimited.
            val statusStr = userInfo?.get("status")?.asString?.trim() ?: "Active"

            // Example: exp_date absent and status "Expired" gives null, which is still passed to
            // the parser.
            val expValue = if (expDateElement != null && !expDateElement.isJsonNull) {
                expDateElement.asString
            } else if (statusStr.equals("Active", ignoreCase = true)) {
                "Unlimited"
            } else {
                null
            }

            val expiryInfo = ExpiryParser.parseExpiryInfo(expValue)
            accountRepository?.updatePlaylistExpireDate(expiryInfo.displayValue)
            playlistManager?.updatePlaylistExpiryInMemory(playlist.id, expiryInfo.displayValue)

            true
        }
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the coroutine stops instead of reporting false.
        throw e
    } catch (e: Exception) {
        // Any other exception reports false, and updates made before the failing step stay in place.
        false
    }
}
