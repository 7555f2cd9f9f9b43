/*
 * Routes clicks on the movie player screen to static handlers on BoxoMoviePlayerActivity, one per
 * id, passing the activity and the clicked view through. The listener keeps no state of its own,
 * so each view gets an instance built with the id of its handler.
 */
package com.ralretia.player.presentation.player;

import android.view.View;

public final class MoviePlayerClickListener implements View.OnClickListener {
    public final int id;
    public final BoxoMoviePlayerActivity activity;

    /**
     * This numbering is separate from the live and series listeners, so the same id means a
     * different handler in each. For example, 5 toggles controls here but calls onPlayPauseClick
     * on the live screen.
     */
    public MoviePlayerClickListener(BoxoMoviePlayerActivity boxoMoviePlayerActivity, int id) {
        this.id = id;
        this.activity = boxoMoviePlayerActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Ids 0 to 11 each have a handler. 12 and any unmatched id fall through to onForwardClick,
        // so an out-of-range id calls that handler instead of failing.
        switch (this.id) {
            case 0:
                BoxoMoviePlayerActivity.onExitClick(this.activity, view);
                return;
            case 1:
                BoxoMoviePlayerActivity.onAspectRatioClick(this.activity, view);
                return;
            case 2:
                BoxoMoviePlayerActivity.onInfoClick(this.activity, view);
                return;
            case 3:
                BoxoMoviePlayerActivity.onAudioClick(this.activity, view);
                return;
            case 4:
                BoxoMoviePlayerActivity.onSubtitleClick(this.activity, view);
                return;
            case 5:
                BoxoMoviePlayerActivity.onToggleControlsClick(this.activity, view);
                return;
            case 6:
                BoxoMoviePlayerActivity.onControlsTouched(this.activity, view);
                return;
            case 7:
                BoxoMoviePlayerActivity.onHealthClick(this.activity, view);
                return;
            case 8:
                BoxoMoviePlayerActivity.onRetryClick(this.activity, view);
                return;
            case 9:
                BoxoMoviePlayerActivity.onCloseClick(this.activity, view);
                return;
            case 10:
                BoxoMoviePlayerActivity.onPlayPauseClick(this.activity, view);
                return;
            case 11:
                BoxoMoviePlayerActivity.onRewindClick(this.activity, view);
                return;
            default:
                BoxoMoviePlayerActivity.onForwardClick(this.activity, view);
                return;
        }
    }
}
