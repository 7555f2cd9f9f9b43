package app.playlist.ui;

import com.ralretia.player.data.models.Playlist;

/**
 * Confirms a pending edit (kind 0) or delete (any other kind) unless the playlist is protected.
 * The editingSelectedPlaylist$delegate field holds the message state.
 */
public final class PlaylistGuardAction implements G2.a_2 {
    public final int kind;
    public final Q.d0_2 pendingPlaylist$delegate;
    public final Q.d0_2 editingSelectedPlaylist$delegate;
    public final Playlist playlist;
    public final Q.d0_2 confirmedPlaylist;

    public PlaylistGuardAction(Playlist playlist, Q.d0_2 pendingState, Q.d0_2 messageState, Q.d0_2 confirmedState, int i) {
        this.kind = i;
        this.playlist = playlist;
        this.pendingPlaylist$delegate = pendingState;
        this.editingSelectedPlaylist$delegate = messageState;
        this.confirmedPlaylist = confirmedState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // A protected playlist drops the pending request and shows a message, and the
                // confirmed state is left untouched.
                if (this.playlist.isProtected()) {
                    this.pendingPlaylist$delegate.setValue(null);
                    this.editingSelectedPlaylist$delegate.setValue("This playlist is protected. Credentials cannot be edited.");
                    return u2.p_2.a;
                }
                // The pending value is read before it is cleared. Swapping these steps would
                // confirm null.
                Playlist value = (Playlist) this.pendingPlaylist$delegate.getValue();
                this.confirmedPlaylist.setValue(value);
                this.pendingPlaylist$delegate.setValue(null);
                return u2.p_2.a;
            default:
                if (this.playlist.isProtected()) {
                    this.pendingPlaylist$delegate.setValue(null);
                    this.editingSelectedPlaylist$delegate.setValue("This playlist is protected and cannot be deleted from this device.");
                    return u2.p_2.a;
                }
                // Same order as the edit branch: read pending, confirm it, then clear it.
                Playlist value2 = (Playlist) this.pendingPlaylist$delegate.getValue();
                this.confirmedPlaylist.setValue(value2);
                this.pendingPlaylist$delegate.setValue(null);
                return u2.p_2.a;
        }
    }
}
