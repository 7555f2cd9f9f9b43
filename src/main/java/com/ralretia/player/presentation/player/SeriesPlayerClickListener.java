/*
 * Routes clicks on the series player screen to static handlers on BoxoSeriesPlayerActivity, one
 * per id, with the activity and clicked view passed through. The series screen adds previous, next
 * and episode-list buttons beyond the movie screen's set, so its ids run to 15 and follow their
 * own numbering.
 */
package com.ralretia.player.presentation.player;

import android.view.View;

public final class SeriesPlayerClickListener implements View.OnClickListener {
    public final int id;
    public final BoxoSeriesPlayerActivity activity;

    /**
     * Ids do not line up with MoviePlayerClickListener. Here 1 is onSubtitleClick and 14 is
     * onInfoClick, while the movie screen uses 4 and 2 for those handlers.
     */
    public SeriesPlayerClickListener(BoxoSeriesPlayerActivity boxoSeriesPlayerActivity, int id) {
        this.id = id;
        this.activity = boxoSeriesPlayerActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Ids 0 to 14 each have a handler. 15 and any other unmatched id land on onAudioClick, so
        // a mistyped id calls that handler instead of failing.
        switch (this.id) {
            case 0:
                BoxoSeriesPlayerActivity.onExitClick(this.activity, view);
                return;
            case 1:
                BoxoSeriesPlayerActivity.onSubtitleClick(this.activity, view);
                return;
            case 2:
                BoxoSeriesPlayerActivity.onScreenClick(this.activity, view);
                return;
            case 3:
                BoxoSeriesPlayerActivity.onControlsTouched(this.activity, view);
                return;
            case 4:
                BoxoSeriesPlayerActivity.onHealthClick(this.activity, view);
                return;
            case 5:
                BoxoSeriesPlayerActivity.onRetryClick(this.activity, view);
                return;
            case 6:
                BoxoSeriesPlayerActivity.onCloseClick(this.activity, view);
                return;
            case 7:
                BoxoSeriesPlayerActivity.onPlayPauseClick(this.activity, view);
                return;
            case 8:
                BoxoSeriesPlayerActivity.onRewindClick(this.activity, view);
                return;
            case 9:
                BoxoSeriesPlayerActivity.onForwardClick(this.activity, view);
                return;
            case 10:
                BoxoSeriesPlayerActivity.onPreviousClick(this.activity, view);
                return;
            case 11:
                BoxoSeriesPlayerActivity.onNextClick(this.activity, view);
                return;
            case 12:
                BoxoSeriesPlayerActivity.onEpisodesButtonClick(this.activity, view);
                return;
            case 13:
                BoxoSeriesPlayerActivity.onAspectClick(this.activity, view);
                return;
            case 14:
                BoxoSeriesPlayerActivity.onInfoClick(this.activity, view);
                return;
            default:
                BoxoSeriesPlayerActivity.onAudioClick(this.activity, view);
                return;
        }
    }
}
