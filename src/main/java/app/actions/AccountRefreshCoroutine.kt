/*
 * Runs one full account refresh from a launched coroutine and reports the outcome only through the
 * MutableState objects handed in by the caller, which it writes but never reads. It first syncs
 * with the backend and then clears the loading and refreshing flags. It then pushes or refreshes
 * the YouTube config and publishes update info when an update exists. Any Throwable along the way
 * ends in the same state: both flags false and hasError true.
 */
package app.actions

import androidx.compose.runtime.MutableState
import app.update.toUpdateInfo
import com.ralretia.player.core.AppUpdateInfo
import com.ralretia.player.core.DeviceManager
import com.ralretia.player.data.api.GetAppUserData
import com.ralretia.player.data.repository.AccountRepository
import com.ralretia.player.data.repository.YouTubeRepository
import kotlinx.coroutines.CoroutineScope

class AccountRefreshCoroutine : suspend (CoroutineScope) -> Unit {
    val accessBlocked: MutableState<Boolean>;
    val deviceManager: DeviceManager;
    val hasError: MutableState<Boolean>;
    val isLoading: MutableState<Boolean>;
    val isRefreshing: MutableState<Boolean>;
    private val accountRepository: AccountRepository;
    private val youTubeRepository   : YouTubeRepository;
    private val updateInfo   : MutableState<AppUpdateInfo?>;

    constructor(
        accountRepository: AccountRepository,
        deviceManager: DeviceManager,
        isLoading: MutableState<Boolean>,
        isRefreshing: MutableState<Boolean>,
        hasError: MutableState<Boolean>,
        youTubeRepository: YouTubeRepository,
        updateInfo: MutableState<AppUpdateInfo?>,
        accessBlocked: MutableState<Boolean>,
    ) {
        this.accountRepository = accountRepository
        this.deviceManager = deviceManager
        this.isLoading = isLoading
        this.isRefreshing = isRefreshing
        this.hasError = hasError
        this.youTubeRepository = youTubeRepository
        this.updateInfo = updateInfo
        this.accessBlocked = accessBlocked
    }

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // The sync Result is checked but not thrown, so a failed sync still runs every step
            // below.
            val result = accountRepository.syncWithBackend()
            // Both flags drop before any later step, so a slow config refresh doesn't keep the
            // loading or refreshing indicators up.
            isLoading.value = false
            isRefreshing.value = false
            // A success never resets hasError, so an error set by an earlier run stays until
            // something else clears it.
            if (result.isFailure) {
                hasError.value = true
            }

            val userData: GetAppUserData?
            userData = accountRepository.lastUserData
            // A null user data or a missing youtube section both fall through to refreshConfig.
            val youtube = userData?.youtube
            if (youtube != null) {
                youTubeRepository.updateConfig(youtube)
            } else {
                youTubeRepository.refreshConfig()
            }
            val newInfo = toUpdateInfo(accountRepository.lastUserData)
            // updateInfo is only ever set here, never cleared, so a prompt already showing
            // survives a refresh that finds no update.
            if (newInfo.hasUpdate) {
                updateInfo.value = newInfo
            }
            if (deviceManager.isActivated || deviceManager.isAccessBlocked) {
                accessBlocked.value = false
            }
        } catch (t: Throwable) {
            isLoading.value = false
            isRefreshing.value = false
            hasError.value = true
        }
    }
}
