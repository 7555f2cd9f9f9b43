/*
 * Key listener that hands a view's key events to the movie or series activity's seek handler and
 * returns its result, which tells Android whether the key was consumed.
 */
package com.ralretia.player.presentation.player;

import android.view.KeyEvent;
import android.view.View;

import androidx.activity.ComponentActivity;

public final class PlayerKeyListener implements View.OnKeyListener {
    public final int id;
    public final ComponentActivity activity;

    public PlayerKeyListener(ComponentActivity activity, int id) {
        this.id = id;
        this.activity = activity;
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Id 0 expects a BoxoMoviePlayerActivity and any other id expects a
        // BoxoSeriesPlayerActivity, and the stored activity is cast to match.
        switch (this.id) {
            case 0:
                return BoxoMoviePlayerActivity.onSeekKey((BoxoMoviePlayerActivity) this.activity, view, keyCode, keyEvent);
            default:
                return BoxoSeriesPlayerActivity.onSeekBarKey((BoxoSeriesPlayerActivity) this.activity, view, keyCode, keyEvent);
        }
    }
}
