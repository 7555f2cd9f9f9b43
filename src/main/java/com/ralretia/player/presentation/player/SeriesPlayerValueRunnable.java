/*
 * Runnable that fixes an episode position at construction and later focuses that item in the
 * series activity.
 */
package com.ralretia.player.presentation.player;

public final class SeriesPlayerValueRunnable implements Runnable {
    public final int id;
    public final BoxoSeriesPlayerActivity activity;
    public final int position;

    /**
     * As in the live variant, position comes before id in the parameters. Id 0 focuses a carousel
     * item and any other id calls requestEpisodeFocus.
     */
    public SeriesPlayerValueRunnable(BoxoSeriesPlayerActivity boxoSeriesPlayerActivity, int position, int id) {
        this.id = id;
        this.activity = boxoSeriesPlayerActivity;
        this.position = position;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.id) {
            case 0:
                BoxoSeriesPlayerActivity.focusCarouselItem(this.activity, this.position);
                return;
            default:
                BoxoSeriesPlayerActivity.requestEpisodeFocus(this.activity, this.position);
                return;
        }
    }
}
