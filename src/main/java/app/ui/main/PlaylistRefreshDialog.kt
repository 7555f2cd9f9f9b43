/*
 * Hosts the playlist reload dialog around a set of remembered states that the load job writes and
 * SyncScreenContent reads: four step statuses, three counts, the verification text, the result and
 * the focus sources. Two keyed effects drive it: reloadState restarts the job, and showDialog
 * reports Close to onDismiss. Because the states are remembered, a retry keeps the same state
 * objects, so the job and the screen stay connected to each other across runs.
 */
package app.ui.main

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.playlist.LoadState
import app.playlist.PlaylistLoadJob
import app.playlist.SyncScreenContent
import com.ralretia.player.core.LocalThemeTokens
import com.ralretia.player.data.models.Playlist
import com.ralretia.player.data.repository.AccountRepository
import com.ralretia.player.data.repository.ContentRepository
import com.ralretia.player.data.repository.PlaylistManager

/**
 * Loads the playlist step by step (PlaylistLoadJob) and shows each step's progress. The load runs
 * again for every new reload key, which Retry raises. The dialog can be dismissed only once the
 * load has failed; Close dismisses it too. PlayerUtils.playlistLoadDialog holds the same dialog in
 * compiled form.
 */
@Composable
fun PlaylistRefreshDialog(
    playlist: Playlist?,
    contentRepository: ContentRepository,
    accountRepository: AccountRepository,
    playlistManager: PlaylistManager,
    onFinished: () -> Unit,
    onDismiss: () -> Unit,
) {
    val colors = LocalThemeTokens.current
    val context = LocalContext.current
    // Each step starts at WAITING; the job moves these statuses and the screen draws whatever
    // value they currently hold.
    val firstStatus = remember { mutableStateOf(LoadState.WAITING) }
    val secondStatus = remember { mutableStateOf(LoadState.WAITING) }
    val thirdStatus = remember { mutableStateOf(LoadState.WAITING) }
    val fourthStatus = remember { mutableStateOf(LoadState.WAITING) }
    val verificationText = remember { mutableStateOf("Device Verified") }
    // Per-step counts start at zero and are shown once the job writes them.
    val firstCount = remember { mutableStateOf(0) }
    val secondCount = remember { mutableStateOf(0) }
    val thirdCount = remember { mutableStateOf(0) }
    // Null while the load is running; once it is non-null, a back press or an outside tap may
    // dismiss the dialog (see the Dialog below).
    val resultState = remember { mutableStateOf<String?>(null) }
    // Reload key: Retry increments it, for example 0 to 1. The new key cancels the running job's
    // coroutine and starts a new one.
    val reloadState = remember { mutableStateOf(0) }
    // The job and the screen both receive this requester.
    val focusRequester = remember { FocusRequester() }
    // Each button has its own interaction source, so the screen can style each one from its own
    // focus state.
    val primarySource = remember { MutableInteractionSource() }
    val primaryFocused = primarySource.collectIsFocusedAsState()
    val secondarySource = remember { MutableInteractionSource() }
    val secondaryFocused = secondarySource.collectIsFocusedAsState()
    // Close clears this, which dismisses the dialog
    val showDialog = remember { mutableStateOf(true) }
    // Spinner angle runs linearly from 0 to 360 every 1200 ms and restarts, so at 300 ms it is at
    // 90 degrees.
    val transition = rememberInfiniteTransition(label = "reload_rotation")
    val rotation = transition.animateFloat(0f, 360f, infiniteRepeatable(tween(1200, easing = LinearEasing), RepeatMode.Restart), label = "rotate_icon")

    // Also runs on the first composition with key 0, so the load starts as soon as the dialog
    // appears.
    LaunchedEffect(reloadState.value) {
        PlaylistLoadJob(
            playlist, accountRepository, playlistManager, focusRequester, onFinished, resultState, firstStatus,
            secondStatus, thirdStatus, fourthStatus, verificationText, firstCount, secondCount, thirdCount,
            contentRepository, context,
        ).execute()
    }
    // The first run sees true and does nothing. Only Close, which sets the flag to false, reaches
    // onDismiss, and nothing here sets it back to true.
    LaunchedEffect(showDialog.value) {
        if (!showDialog.value) onDismiss()
    }
    // Dismiss requests are ignored while resultState is null, so the dialog cannot be closed
    // mid-load.
    Dialog({ if (resultState.value != null) onDismiss() }, DialogProperties(usePlatformDefaultWidth = false)) {
        // The arguments are positional and many share a type, so swapping two of them still
        // compiles but wires the wrong state.
        SyncScreenContent(
            colors, resultState, rotation, firstStatus, verificationText, secondStatus, firstCount, thirdStatus,
            secondCount, fourthStatus, thirdCount, secondarySource, { reloadState.value++ }, focusRequester,
            primarySource, secondaryFocused, primaryFocused, showDialog,
        ).invoke()
    }
}
