/*
 * Turns a tap on a MediaItem into one of three actions. The choice depends on a kind fixed at
 * construction: open the item through onMediaItemClick, resume it through resumeMediaItem, or only
 * store it in the shared selection state. Both helpers receive the same activity, repository and
 * selection, so they can also update the selection.
 */
package app.actions

import androidx.compose.runtime.MutableState
import app.actions.HomeScreenContent.Companion.onMediaItemClick
import app.actions.HomeScreenContent.Companion.resumeMediaItem
import com.ralretia.player.MainActivity
import com.ralretia.player.data.models.MediaItem
import com.ralretia.player.data.models.MediaType
import com.ralretia.player.data.repository.ContentRepository

class MediaItemClickHandler : Function1<MediaItem,Unit> {


    private val activity: MainActivity
    private val contentRepository: ContentRepository
    private val selection: MutableState<MediaItem?>
    /**
     * Kinds 0, 1, 5 and 7 open the item; 2, 6 and any unlisted kind resume it; 3 and 4 depend on
     * the item type.
     */
    val kind: Int

     constructor(activity: MainActivity, contentRepository: ContentRepository, selection: MutableState<MediaItem?>, kind: Int) {

      this.activity =activity
        this.contentRepository =contentRepository
        this.selection =selection
         this.kind = kind;
           }


    override fun invoke(item: MediaItem): Unit {
        when (kind) {

            1,5,7 -> {
                    onMediaItemClick(activity, contentRepository, selection, item)
                }
            // Kinds 2 and 6 share this path with the else branch, so for example kind 9 also
            // resumes.
            2,6 ->resumeMediaItem(activity, contentRepository, selection, item)
            0 -> onMediaItemClick(activity, contentRepository, selection, item)

        // Kinds 4 and 3 behave alike: a LIVE_STREAM opens at once, while any other type is only
        // selected and not opened here.
        4 -> {
            if (item.type == MediaType.LIVE_STREAM) {
                onMediaItemClick(activity, contentRepository, selection, item)
            } else {
                selection.value = item
                }
            }

        3 -> {
            if (item.type == MediaType.LIVE_STREAM) {
                onMediaItemClick(activity, contentRepository, selection, item)
            } else {
                selection.value = item
            }
        }

            else->resumeMediaItem(activity, contentRepository, selection, item)
        }


    }
}
