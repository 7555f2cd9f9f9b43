/*
 * Runs the account sync once from a coroutine, then clears the loading flag and raises the error
 * flag if the Result failed. A success does not reset hasError. If syncWithBackend throws instead
 * of returning a failure, there is no catch, so the exception propagates and isLoading is left
 * unchanged.
 */
package app.actions

import androidx.compose.runtime.MutableState
import com.ralretia.player.data.repository.AccountRepository
import kotlinx.coroutines.CoroutineScope

class SyncAccountCoroutine(
    accountRepository: AccountRepository,
    isLoading: MutableState<Boolean>,
    hasError: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
     val isLoading: MutableState<Boolean>
     val hasError: MutableState<Boolean>
     val accountRepository   : AccountRepository

    init {
        this.accountRepository = accountRepository
        this.isLoading = isLoading
        this.hasError = hasError
    }

    override suspend fun invoke(scope: CoroutineScope) {
        val result = accountRepository.syncWithBackend()
        isLoading.value = false
        if (result.isFailure) {
            hasError.value = true
        }
    }
}
