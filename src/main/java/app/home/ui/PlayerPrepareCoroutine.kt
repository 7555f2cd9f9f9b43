/*
 * After a 350 ms pause, replaces the held player's media with the item's stream URL and prepares
 * it; it does nothing when the URL is null or blank or when no player is held.
 */
package app.home.ui

import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import com.ralretia.player.data.models.MediaItem
import kotlinx.coroutines.delay

class PlayerPrepareCoroutine(
    private val mediaItem: MediaItem?,
    private val playerHolder: MutableState<ExoPlayer?>,
) {
    suspend fun run() {
        val streamUrl = mediaItem?.streamUrl
        if (streamUrl.isNullOrBlank()) return
        delay(350)
        playerHolder.value?.apply {
            stop(); clearMediaItems()
            setMediaItem(androidx.media3.common.MediaItem.fromUri(streamUrl))
            prepare()
        }
    }
}
