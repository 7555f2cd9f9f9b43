/*
 * Focus-change handler for the movie player that forwards the view and focus flag to one of two
 * static handlers on BoxoMoviePlayerActivity.
 */
package com.ralretia.player.presentation.player;

import android.view.View;

public final class MovieFocusListener implements View.OnFocusChangeListener {
    public final int id;
    public final BoxoMoviePlayerActivity activity;

    public MovieFocusListener(BoxoMoviePlayerActivity boxoMoviePlayerActivity, int id) {
        this.id = id;
        this.activity = boxoMoviePlayerActivity;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        // Id 0 calls onControlFocusChange, and every other id calls onSeekBarFocusChange.
        switch (this.id) {
            case 0:
                BoxoMoviePlayerActivity.onControlFocusChange(this.activity, view, hasFocus);
                return;
            default:
                BoxoMoviePlayerActivity.onSeekBarFocusChange(this.activity, view, hasFocus);
                return;
        }
    }
}
