/*
 * Runnable wrapper for three deferred movie player actions, each a static call on
 * BoxoMoviePlayerActivity with the stored activity.
 */
package com.ralretia.player.presentation.player;

public final class MoviePlayerRunnable implements Runnable {
    public final int id;
    public final BoxoMoviePlayerActivity activity;

    public MoviePlayerRunnable(BoxoMoviePlayerActivity boxoMoviePlayerActivity, int id) {
        this.id = id;
        this.activity = boxoMoviePlayerActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int id = this.id;
        BoxoMoviePlayerActivity boxoMoviePlayerActivity = this.activity;
        // Id 0 focuses retry and 1 hides controls. 2 or any other id runs commitRemoteSeek, so
        // only ids 0 and 1 have to be exact.
        switch (id) {
            case 0:
                BoxoMoviePlayerActivity.focusRetryButton(boxoMoviePlayerActivity);
                return;
            case 1:
                BoxoMoviePlayerActivity.runHideControls(boxoMoviePlayerActivity);
                return;
            default:
                BoxoMoviePlayerActivity.commitRemoteSeek(boxoMoviePlayerActivity);
                return;
        }
    }
}
