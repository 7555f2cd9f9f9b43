/*
 * Focus-change handler for the series player that forwards the view and focus flag to
 * BoxoSeriesPlayerActivity, picking the button or seek bar handler by id.
 */
package com.ralretia.player.presentation.player;

import android.view.View;

public final class SeriesPlayerFocusListener implements View.OnFocusChangeListener {
    public final int id;
    public final BoxoSeriesPlayerActivity activity;

    public SeriesPlayerFocusListener(BoxoSeriesPlayerActivity boxoSeriesPlayerActivity, int id) {
        this.id = id;
        this.activity = boxoSeriesPlayerActivity;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        // Only id 0 reaches onButtonFocusChanged, and every other id is handled as the seek bar.
        switch (this.id) {
            case 0:
                BoxoSeriesPlayerActivity.onButtonFocusChanged(this.activity, view, hasFocus);
                return;
            default:
                BoxoSeriesPlayerActivity.onSeekBarFocusChanged(this.activity, view, hasFocus);
                return;
        }
    }
}
