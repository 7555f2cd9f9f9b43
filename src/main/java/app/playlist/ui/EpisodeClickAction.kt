/*
 * Handles an episode click by passing the current media, season and episode to onEpisodeSelected.
 * When that callback is null, it instead opens a copy of the media that is retitled and pointed at
 * the episode's stream.
 */
package app.playlist.ui

import androidx.compose.runtime.MutableState
import com.ralretia.player.data.models.EpisodeItem
import com.ralretia.player.data.models.MediaItem
import com.ralretia.player.data.models.SeasonItem

class EpisodeClickAction(
    private val onEpisodeSelected: ((MediaItem, SeasonItem, EpisodeItem) -> Unit)?,
    private val season: SeasonItem,
    private val episode: EpisodeItem,
    private val onItemClick: (MediaItem) -> Unit,
    private val mediaState: MutableState<MediaItem>,
) : () -> Unit {
    override fun invoke() {
        // Read at click time, so the latest state value is used rather than one captured at
        // construction.
        val m = mediaState.value
        if (onEpisodeSelected != null) {
            onEpisodeSelected.invoke(m, season, episode)
        } else {
            // For example, title Show with episode 3 titled Pilot becomes Show — E3: Pilot.
            onItemClick(
                m.copy(
                    title = "${m.title} \u2014 E${episode.episodeNumber}: ${episode.title}",
                    streamUrl = episode.streamUrl,
                ),
            )
        }
        return Unit
    }
}
