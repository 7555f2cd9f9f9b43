package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralretia.player.data.repository.AccountRepository
import kotlinx.coroutines.launch

/**
 * Account actions of the root screen.
 */
class AccountService : ViewModel() {

    // Reloads the account from the backend, whose answer replaces the stored status and expiries
    fun resetAccount(accountRepository: AccountRepository) {
        viewModelScope.launch { accountRepository.syncWithBackend() }
    }
}
