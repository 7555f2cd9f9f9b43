/*
 * Emits playlist names into a lazy list when applied to a LazyListScope, in one of two modes fixed
 * by which constructor built it. Mode 0 shows each name tinted by whether its id matches
 * selectedId, and a click writes that id into selectedId. Mode 1 shows plain names, and a click
 * launches a sync in the parent scope while it toggles the loading flag. The fields a mode does
 * not use are null, and invoke dereferences the ones its branch needs with !!.
 */
package app.playlist.ui

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import com.ralretia.player.core.ThemeTokens
import com.ralretia.player.data.models.Playlist
import com.ralretia.player.data.repository.ContentRepository
import com.ralretia.player.data.repository.PlaylistManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PlaylistListContent : (LazyListScope) -> Unit
{
    // The first constructor sets this to 0 and the second sets it to 1. invoke picks its branch
    // from this value.
    val flag: Int;

    val value: MutableState<List<Playlist>>?;

    val playlistId: MutableState<String?>?;

    val selectedId: MutableState<String?>?;

    val selectedPlaylistId: MutableState<String?>?;

    val parent: CoroutineScope;

    val context: Context?;

    val colors: ThemeTokens?;

    // This is a plain list, not a state, so mode 1 shows the playlists captured when the object
    // was built.
    val playlists: List<Playlist>?;

    val playlistManager: PlaylistManager?;

    val contentRepository: ContentRepository?;

    val onPlaylistSelected: (() -> Unit)?;

    val editingState: MutableState<String?>?;

    val onContentLoading: MutableState<Boolean>?;

    // Row of playlists
    constructor(k: MutableState<List<Playlist>>, l: MutableState<String?>, m: MutableState<String?>, n: MutableState<String?>, j: CoroutineScope, p1: Context, o: ThemeTokens)
    {
        // With no primary constructor, each secondary constructor must assign every val, so the
        // fields this mode does not use are set to null explicitly.
        flag = 0
        value = k
        playlistId = l
        selectedId = m
        selectedPlaylistId = n
        parent = j
        context = p1
        colors = o
        playlists = null
        playlistManager = null
        contentRepository = null
        onPlaylistSelected = null
        editingState = null
        onContentLoading = null
    }

    // Column of playlists
    constructor(m: List<Playlist>, j: CoroutineScope, n: PlaylistManager, o: ContentRepository, p: () -> Unit, k: MutableState<String?>, l: MutableState<Boolean>)
    {
        flag = 1
        playlists = m
        parent = j
        playlistManager = n
        contentRepository = o
        onPlaylistSelected = p
        editingState = k
        onContentLoading = l
        value = null
        playlistId = null
        selectedId = null
        selectedPlaylistId = null
        context = null
        colors = null
    }

    override fun invoke(lazyListScope: LazyListScope)
    {
        if (flag == 0)
        {
            // The list is read once when invoke runs. Items are keyed by id, so ids must be
            // unique, because a lazy list rejects duplicate keys.
            val current = value!!.value
            lazyListScope.items(current, key = { it.id }) { playlist ->

                val isSelected = playlist.id == selectedId?.value
                Text(
                    text = playlist.name,
                    color = if (isSelected) colors!!.textPrimary else colors!!.textSecondary,
                    modifier = Modifier.clickable {
                        // Writing the id into selectedId changes which name compares as selected,
                        // and that name switches to the textPrimary colour.
                        selectedId?.value = playlist.id
                    }
                )
            }
        }
        else
        {
            val playlists = this.playlists!!
            lazyListScope.items(playlists, key = { it.id }) { playlist ->

                Text(
                    text = playlist.name,
                    modifier = Modifier.clickable {
                        // The sync runs in the parent scope, with the loading flag set before it
                        // and cleared after it. onPlaylistSelected is called straight away on the
                        // click, without waiting for the sync to finish.
                        parent.launch {
                            onContentLoading?.value = true
                            SyncPlaylistAction(playlist, playlistManager!!, contentRepository!!).invoke()
                            onContentLoading?.value = false
                        }
                        onPlaylistSelected?.invoke()
                    }
                )
            }
        }
    }
}
