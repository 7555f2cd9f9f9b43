package app.actions;

import Q.d0_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

import com.ralretia.player.MainActivity;
import com.ralretia.player.data.models.MediaItem;
import com.ralretia.player.data.models.Playlist;
import com.ralretia.player.data.repository.AccountRepository;
import com.ralretia.player.data.repository.PlaylistManager;

/**
 * One action type for four callbacks. caseId is fixed by the constructor used, and it decides the
 * real types of target, callback and repository.
 */
public final class CallbackAction implements Function0 {

    public final int caseId;

    public final Object target;

    public final Object callback;

    public final d0_2 state;

    public final Object repository;

    private CallbackAction(int caseId, Object target, Object callback,
            d0_2 state, Object repository) {
        this.caseId = caseId;
        this.target = target;
        this.callback = callback;
        this.state = state;
        this.repository = repository;
    }

    /**
     * Case 0: target is used as a coroutine scope, and repository is a Boolean state.
     */
    public CallbackAction(T2.c_2 target, d0_2 state, d0_2 repository, AccountRepository callback) {
        this(0, target, callback, state, repository);
    }

    /**
     * Case 1: repository holds the activity, not a repository.
     */
    public CallbackAction(T2.c_2 target, AccountRepository callback, MainActivity repository, d0_2 state) {
        this(1, target, callback, state, repository);
    }

    /**
     * Case 2: target is the history list, and repository receives the restored item.
     */
    public CallbackAction(a0.q_2 target, Function0 callback, d0_2 state, d0_2 repository) {
        this(2, target, callback, state, repository);
    }

    public CallbackAction(Playlist target, PlaylistManager repository, Function0 callback, d0_2 state) {
        this(3, target, callback, state, repository);
    }

    @Override
    public final Object invoke() {
        switch (this.caseId) {
            case 0: {
                // Both flags are set before the sync coroutine is created, so the UI reflects the
                // pending sync as soon as the click is handled.
                this.state.setValue(true);
                ((d0_2) this.repository).setValue(false);
                SyncAccountCoroutine coroutine = new SyncAccountCoroutine((AccountRepository) this.callback, this.state, (d0_2) this.repository, null);
                O2.A_2.t((CoroutineScope) this.target, null, null, coroutine, 3);
                break;
            }
            case 1: {
                CheckUpdateCoroutine coroutine = new CheckUpdateCoroutine((AccountRepository) this.callback, (MainActivity) this.repository, this.state, null);
                O2.A_2.t((CoroutineScope) this.target, null, null, coroutine, 3);
                break;
            }
            case 2: {
                // A pending value is cleared first. Only when there is none is history popped, and
                // only when history is empty does the callback run.
                if (this.state.getValue() != null) {
                    this.state.setValue(null);
                } else {
                    a0.q_2 history = (a0.q_2) this.target;
                    if (!history.isEmpty()) {
                        MediaItem last = (MediaItem) history.remove(v2.k.s(history));
                        ((d0_2) this.repository).setValue(last);
                    } else {
                        ((Function0) this.callback).invoke();
                    }
                }
                break;
            }
            default: {
                // The id is read before the state is cleared, because the target playlist is still
                // needed for deletion.
                String playlistId = ((Playlist) this.target).getId();
                this.state.setValue(null);
                PlaylistManager playlistManager = (PlaylistManager) this.repository;
                playlistManager.deletePlaylist(playlistId);
                // The callback runs only when deleting left no active playlist.
                if (playlistManager.getActive() == null) {
                    ((Function0) this.callback).invoke();
                }
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
