/*
 * Runnable form of three deferred series player actions: focusing retry, hiding controls on
 * timeout and committing a remote seek.
 */
package com.ralretia.player.presentation.player;

public final class SeriesPlayerRunnable implements Runnable {
    public final int id;
    public final BoxoSeriesPlayerActivity activity;

    public SeriesPlayerRunnable(BoxoSeriesPlayerActivity boxoSeriesPlayerActivity, int id) {
        this.id = id;
        this.activity = boxoSeriesPlayerActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Id 2 or any unmatched id commits the seek, so only ids 0 and 1 have to be exact.
        switch (this.id) {
            case 0:
                BoxoSeriesPlayerActivity.focusRetryButton(this.activity);
                return;
            case 1:
                BoxoSeriesPlayerActivity.onHideControlsTimeout(this.activity);
                return;
            default:
                BoxoSeriesPlayerActivity.commitRemoteSeek(this.activity);
                return;
        }
    }
}
