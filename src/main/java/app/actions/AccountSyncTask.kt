/*
 * Asks the application's account repository to sync with the backend, if both exist, and discards
 * anything thrown.
 */
package app.actions

import com.ralretia.player.RalreTiaApplication

class AccountSyncTask(private val application: RalreTiaApplication?) {
    suspend fun run() {
        try {
            application?.accountRepository?.syncWithBackend()
        } catch (t: Throwable) {
            // Sync failures are ignored
        }
    }
}
