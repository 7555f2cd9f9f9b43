/*
 * Click handler that opens BoxoLivePlayerActivity for the tapped channel. It passes the item along
 * with the repository's live channel list as it stands at click time.
 */
package app.actions

import com.ralretia.player.MainActivity
import com.ralretia.player.data.models.MediaItem
import com.ralretia.player.data.repository.ContentRepository
import com.ralretia.player.presentation.player.BoxoLivePlayerActivity

class LiveChannelClickHandler(
    private val activity: MainActivity,
    private val contentRepository: ContentRepository,
    private val kind: Int
) : Function1<MediaItem,Unit> {

    override fun invoke(item: MediaItem){
        // Kind 0 and every other kind take the same call, so the kind value does not change the
        // behavior.
        when (kind) {
            0 ->{
                BoxoLivePlayerActivity.start(activity, item, contentRepository.liveChannels.value)
            }
         else ->
             {
                 BoxoLivePlayerActivity.start(activity, item, contentRepository.liveChannels.value)
                    }
            }
        }

}
