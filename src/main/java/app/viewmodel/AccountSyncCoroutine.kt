/*
 * Syncs the active account with the backend, reporting progress and then success or offline
 * fallback through the shared status message.
 */
package app.viewmodel

internal suspend fun HomeViewModel.syncAccount() {
    uiState.value = "Connecting to panel..."
    val synced = accountRepository.syncWithBackend(activeAccountId.value)
    uiState.value =
        if (synced.isSuccess) "Account updated successfully" else "Could not reach server. Using offline data."
}
