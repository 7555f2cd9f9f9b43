package com.ralretia.player.presentation.player;

import kotlin.jvm.functions.Function0;

public final class SeriesPlayerInvoker implements Function0<Object> {
    public final int id;
    public final BoxoSeriesPlayerActivity activity;

    public SeriesPlayerInvoker(BoxoSeriesPlayerActivity boxoSeriesPlayerActivity, int id) {
        this.id = id;
        this.activity = boxoSeriesPlayerActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.id) {
            case 0:
                return BoxoSeriesPlayerActivity.onExitConfirmed(this.activity);
            case 1:
                return BoxoSeriesPlayerActivity.resumePlaybackIfPaused(this.activity);
            default:
                return BoxoSeriesPlayerActivity.onResumeCancelled(this.activity);
        }
    }
}
