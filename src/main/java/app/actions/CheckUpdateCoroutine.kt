/*
 * Handles a manual update check. It syncs the account, builds update info from the repository's
 * last user data, and then either publishes that info into the shared state so a prompt can show
 * or shows a short toast saying the app is current.
 */
package app.actions

import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.update.toUpdateInfo
import com.ralretia.player.MainActivity
import com.ralretia.player.core.AppUpdateInfo
import com.ralretia.player.data.repository.AccountRepository
import kotlinx.coroutines.CoroutineScope

class CheckUpdateCoroutine(
    accountRepository: AccountRepository,
    private val activity: MainActivity,
    updateInfo: MutableState<AppUpdateInfo?>
) : suspend (CoroutineScope) -> Unit {
     val updateInfo: MutableState<AppUpdateInfo?>
     val accountRepository   : AccountRepository

    init {
        this.accountRepository = accountRepository
        this.updateInfo = updateInfo
    }

     override suspend fun invoke(scope: CoroutineScope) {
        // The sync Result is ignored, so after a failed sync the check still runs on whatever
        // lastUserData holds.
        accountRepository.syncWithBackend()
        val newInfo =  toUpdateInfo(accountRepository.lastUserData)
        // With no update, the shared state is left untouched, not set to null.
        if (newInfo.hasUpdate ) {
            updateInfo.value = newInfo
        } else {
            Toast.makeText(activity, "Demo App is up to date (v1.1.8)", Toast.LENGTH_SHORT).show()
        }
    }
}
