/*
 * One Function0 class stands for four different handlers, chosen by the caseId that each public
 * constructor fixes. Cases 0 and 1 launch account coroutines in the given scope, case 2 steps back
 * through a media history, and case 3 deletes a playlist. The generic fields target, callback,
 * state and repository hold a different type in each case and invoke casts them back. What a field
 * means therefore depends entirely on which constructor built the instance.
 */
package app.actions;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.collections.CollectionsKt;

import com.ralretia.player.MainActivity;
import com.ralretia.player.data.models.MediaItem;
import com.ralretia.player.data.models.Playlist;
import com.ralretia.player.data.repository.AccountRepository;
import com.ralretia.player.data.repository.PlaylistManager;

public final class CallbackAction implements Function0<Unit> {

    public final int caseId;

    public final Object target;

    public final Object callback;

    public final MutableState state;

    public final Object repository;

    /**
     * Private so that only the four typed constructors choose caseId, keeping each case paired
     * with the field types its branch casts to.
     */
    private CallbackAction(int caseId, Object target, Object callback,
            MutableState state, Object repository) {
        this.caseId = caseId;
        this.target = target;
        this.callback = callback;
        this.state = state;
        this.repository = repository;
    }

    /**
     * In case 0 the repository field is a second MutableState and callback carries the
     * AccountRepository.
     */
    public CallbackAction(CoroutineScope target, MutableState state, MutableState repository, AccountRepository callback) {
        this(0, target, callback, state, repository);
    }

    public CallbackAction(CoroutineScope target, AccountRepository callback, MainActivity repository, MutableState state) {
        this(1, target, callback, state, repository);
    }

    public CallbackAction(SnapshotStateList target, Function0 callback, MutableState state, MutableState repository) {
        this(2, target, callback, state, repository);
    }

    public CallbackAction(Playlist target, PlaylistManager repository, Function0 callback, MutableState state) {
        this(3, target, callback, state, repository);
    }

    @Override
    public final Unit invoke() {
        switch (this.caseId) {
            case 0: {
                // Sets the first flag true and the second false before launching, so both are
                // already updated when the UI next reads them; both holders are then passed to
                // SyncAccountCoroutine.
                this.state.setValue(true);
                ((MutableState) this.repository).setValue(false);
                SyncAccountCoroutine coroutine = new SyncAccountCoroutine((AccountRepository) this.callback, this.state, (MutableState) this.repository);
                BuildersKt.launch((CoroutineScope) this.target, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, coroutine);
                break;
            }
            case 1: {
                // Case 1 writes nothing itself; CheckUpdateCoroutine receives the repository, the
                // activity and the state.
                CheckUpdateCoroutine coroutine = new CheckUpdateCoroutine((AccountRepository) this.callback, (MainActivity) this.repository, this.state);
                BuildersKt.launch((CoroutineScope) this.target, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, coroutine);
                break;
            }
            case 2: {
                // An open item (non-null state) is closed first. Only when nothing is open is the
                // last history entry popped into the repository state, and an empty history runs
                // the callback instead. For example, history [a, b] with nothing open: b is
                // removed and becomes current, leaving [a].
                if (this.state.getValue() != null) {
                    this.state.setValue(null);
                } else {
                    SnapshotStateList history = (SnapshotStateList) this.target;
                    if (!history.isEmpty()) {
                        MediaItem last = (MediaItem) history.remove(CollectionsKt.getLastIndex(history));
                        ((MutableState) this.repository).setValue(last);
                    } else {
                        ((Function0) this.callback).invoke();
                    }
                }
                break;
            }
            default: {
                // The id is read before deletion and state is cleared first, so nothing still
                // points at the removed playlist. If no playlist is active after the delete, the
                // callback runs.
                String playlistId = ((Playlist) this.target).getId();
                this.state.setValue(null);
                PlaylistManager playlistManager = (PlaylistManager) this.repository;
                playlistManager.deletePlaylist(playlistId);
                if (playlistManager.getActive() == null) {
                    ((Function0) this.callback).invoke();
                }
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
