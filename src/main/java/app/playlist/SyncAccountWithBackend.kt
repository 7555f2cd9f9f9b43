package app.playlist

import com.ralretia.player.data.repository.AccountRepository

/**
 * Sync the authenticated account state with the backend.
 */
class SyncAccountWithBackend(private val accountRepository: AccountRepository) {
    /**
     * Synchronizes account data with the backend and returns its result.
     */
    suspend operator fun invoke() = accountRepository.syncWithBackend()
}
