/*
 * Routes clicks on the live-TV player screen to static handlers on BoxoLivePlayerActivity, one per
 * id, so a single class serves every button, each wired with its own id. The activity and the
 * clicked view are passed through unchanged, and the listener holds no other state.
 */
package com.ralretia.player.presentation.player;

import android.view.View;

public final class LivePlayerClickListener implements View.OnClickListener {
    public final int id;
    public final BoxoLivePlayerActivity activity;

    /**
     * The id must match the branch numbering in onClick, because reordering the cases changes what
     * every existing wiring does.
     */
    public LivePlayerClickListener(BoxoLivePlayerActivity boxoLivePlayerActivity, int id) {
        this.id = id;
        this.activity = boxoLivePlayerActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Ids 0 to 12 each map to their own handler. 13 and any other unmatched id, including
        // negatives, fall through to onEpgButtonClick, so a wrong id calls the guide handler
        // instead of failing.
        switch (this.id) {
            case 0:
                BoxoLivePlayerActivity.onExitClick(this.activity, view);
                return;
            case 1:
                BoxoLivePlayerActivity.onToggleControlsClick(this.activity, view);
                return;
            case 2:
                BoxoLivePlayerActivity.onTimerResetClick(this.activity, view);
                return;
            case 3:
                BoxoLivePlayerActivity.onRetryClick(this.activity, view);
                return;
            case 4:
                BoxoLivePlayerActivity.onCloseClick(this.activity, view);
                return;
            case 5:
                BoxoLivePlayerActivity.onPlayPauseClick(this.activity, view);
                return;
            case 6:
                BoxoLivePlayerActivity.onPreviousChannelClick(this.activity, view);
                return;
            case 7:
                BoxoLivePlayerActivity.onNextChannelClick(this.activity, view);
                return;
            case 8:
                BoxoLivePlayerActivity.onAspectClick(this.activity, view);
                return;
            case 9:
                BoxoLivePlayerActivity.onHealthButtonClick(this.activity, view);
                return;
            case 10:
                BoxoLivePlayerActivity.onFormatButtonClick(this.activity, view);
                return;
            case 11:
                BoxoLivePlayerActivity.onFormatMenuClick(this.activity, view);
                return;
            case 12:
                BoxoLivePlayerActivity.onChannelsButtonClick(this.activity, view);
                return;
            default:
                BoxoLivePlayerActivity.onEpgButtonClick(this.activity, view);
                return;
        }
    }
}
