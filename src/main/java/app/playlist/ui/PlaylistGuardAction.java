/*
 * Confirms a pending playlist edit (kind 0) or deletion (any other kind) unless the captured
 * playlist is protected. In the protected case the pending state is cleared and a message is
 * written to the message state. Otherwise the pending value is moved into the confirmed state and
 * the pending state is cleared.
 */
package app.playlist.ui;

import androidx.compose.runtime.MutableState;
import com.ralretia.player.data.models.Playlist;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PlaylistGuardAction implements Function0<Unit> {
    public final int kind;
    public final MutableState pendingPlaylist$delegate;
    public final MutableState editingSelectedPlaylist$delegate;
    public final Playlist playlist;
    public final MutableState confirmedPlaylist;

    public PlaylistGuardAction(Playlist playlist, MutableState pendingState, MutableState messageState, MutableState confirmedState, int i) {
        this.kind = i;
        this.playlist = playlist;
        this.pendingPlaylist$delegate = pendingState;
        this.editingSelectedPlaylist$delegate = messageState;
        this.confirmedPlaylist = confirmedState;
    }

    @Override
    public final Unit invoke() {
        switch (this.kind) {
            case 0:
                // The check uses the playlist captured at construction, not the pending value, so
                // the two can differ if the pending state changed after this action was built.
                if (this.playlist.isProtected()) {
                    this.pendingPlaylist$delegate.setValue(null);
                    this.editingSelectedPlaylist$delegate.setValue("This playlist is protected. Credentials cannot be edited.");
                    return Unit.INSTANCE;
                }
                Playlist value = (Playlist) this.pendingPlaylist$delegate.getValue();
                // The value is copied before the pending state is cleared; in the reverse order
                // the confirmed state would receive null.
                this.confirmedPlaylist.setValue(value);
                this.pendingPlaylist$delegate.setValue(null);
                return Unit.INSTANCE;
            default:
                if (this.playlist.isProtected()) {
                    this.pendingPlaylist$delegate.setValue(null);
                    this.editingSelectedPlaylist$delegate.setValue("This playlist is protected and cannot be deleted from this device.");
                    return Unit.INSTANCE;
                }
                Playlist value2 = (Playlist) this.pendingPlaylist$delegate.getValue();
                this.confirmedPlaylist.setValue(value2);
                this.pendingPlaylist$delegate.setValue(null);
                return Unit.INSTANCE;
        }
    }
}
