/*
 * Click callback for either a playlist row or a category or group entry, packed into one class
 * whose untyped slots are read according to `branch`. The public constructors fix the slot layout.
 * The playlist constructor always uses branch 0, and the entry constructor passes its own branch
 * through. invoke casts each slot back to the type its branch expects, so a branch paired with the
 * wrong slots throws ClassCastException when clicked.
 */
package app.playlist.ui

import androidx.compose.runtime.MutableState
import androidx.compose.foundation.lazy.grid.LazyGridState
import app.home.ui.FilterConstants
import app.home.ui.M3ufyCategory
import app.home.ui.ScrollCoroutine
import com.ralretia.player.data.models.Playlist
import com.ralretia.player.data.repository.ContentRepository
import com.ralretia.player.data.repository.PlaylistManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class PlaylistSaveAction private constructor(
    private val branch: Int,
    private val target: Any,
    private val scope: CoroutineScope,
    private val firstState: MutableState<*>,
    private val secondState: MutableState<*>,
    private val third: Any,
    private val fourth: Any,
    private val fifth: Any,
) : () -> Unit {

    /**
     * The slot order here is isSwitching, selectedPlaylist, manager, repository, onBack, which
     * matches how branch 0 reads firstState through fifth.
     */
    constructor(
        playlist: Playlist,
        scope: CoroutineScope,
        isSwitching: MutableState<Boolean>,
        manager: PlaylistManager,
        repository: ContentRepository,
        onBack: () -> Unit,
        selectedPlaylist: MutableState<Playlist?>,
    ) : this(0, playlist, scope, isSwitching, selectedPlaylist, manager, repository, onBack)

    /**
     * `branch` 1 needs a category entry and any other value a group entry (both M3ufyCategory). `selectedItem` is
     * later set to null and `menuOpen` to false, so they must accept those values.
     */
    constructor(
        entry: Any,
        scope: CoroutineScope,
        selectedId: MutableState<String>,
        selectedName: MutableState<String>,
        selectedItem: MutableState<*>,
        menuOpen: MutableState<Boolean>,
        scroller: LazyGridState,
        branch: Int,
    ) : this(branch, entry, scope, selectedId, selectedName, selectedItem, menuOpen, scroller)

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (branch) {
            0 -> {
                val playlist = target as Playlist
                // An inactive playlist is switched to in the background, while an active one is
                // opened at once by setting the selection.
                if (!playlist.isActive) {
                    // Playlist inactive : lancer son activation en arriere-plan.
                    val isSwitching = firstState as MutableState<Boolean>
                    // This is set before launching so the switch shows as in progress immediately.
                    // It is reset only after setActive and loadAllData have both returned.
                    isSwitching.value = true
                    val manager = third as PlaylistManager
                    val repository = fourth as ContentRepository
                    val onBack = fifth as () -> Unit
                    scope.launch {
                        // The playlist is made active before all data is loaded, and onBack runs
                        // only after both calls finish.
                        manager.setActive(playlist.id, repository)
                        repository.loadAllData()
                        isSwitching.value = false
                        onBack()
                    }
                } else {
                    // La playlist est deja active -> entrer dedans.
                    (secondState as MutableState<Playlist?>).value = playlist
                }
            }
            // Branch 1 and the else branch run the same steps; only the kind of entry passed in
            // differs.
            1 -> {
                val entry = target as M3ufyCategory
                (firstState as MutableState<String>).value = entry.id
                val name = entry.name
                (secondState as MutableState<String>).value = name
                // FilterConstants is shared global state, so these writes change what every other
                // reader sees, not just this screen. The previous selectedValue is cleared.
                FilterConstants.allValue = entry.id
                FilterConstants.allLabel = name
                FilterConstants.selectedValue = null
                (third as MutableState<Any?>).value = null
                (fourth as MutableState<Boolean>).value = false
                // Scrolling is launched only after every state has been set, using the grid state
                // held in the fifth slot.
                scope.launch { ScrollCoroutine(fifth as LazyGridState).run() }
            }
            else -> {
                // Same as branch 1: the id and name go to both the local states and
                // FilterConstants, the item is cleared, the menu is closed and the grid is
                // scrolled.
                val entry = target as M3ufyCategory
                (firstState as MutableState<String>).value = entry.id
                val name = entry.name
                (secondState as MutableState<String>).value = name
                FilterConstants.allValue = entry.id
                FilterConstants.allLabel = name
                FilterConstants.selectedValue = null
                (third as MutableState<Any?>).value = null
                (fourth as MutableState<Boolean>).value = false
                scope.launch { ScrollCoroutine(fifth as LazyGridState).run() }
            }
        }
    }
}
