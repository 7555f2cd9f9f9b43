/*
 * No-argument callbacks for series player choices. Each calls a static handler on
 * BoxoSeriesPlayerActivity and returns Unit.
 */
package com.ralretia.player.presentation.player;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SeriesPlayerInvoker implements Function0<Unit> {
    public final int id;
    public final BoxoSeriesPlayerActivity activity;

    public SeriesPlayerInvoker(BoxoSeriesPlayerActivity boxoSeriesPlayerActivity, int id) {
        this.id = id;
        this.activity = boxoSeriesPlayerActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        // Id 0 confirms exit, 1 resumes playback if paused, and 2 or any other id runs
        // onResumeCancelled. Resuming at a saved position is handled by PlayerLongInvoker, since
        // that needs the position.
        switch (this.id) {
            case 0:
                BoxoSeriesPlayerActivity.onExitConfirmed(this.activity);
                return Unit.INSTANCE;
            case 1:
                BoxoSeriesPlayerActivity.resumePlaybackIfPaused(this.activity);
                return Unit.INSTANCE;
            default:
                BoxoSeriesPlayerActivity.onResumeCancelled(this.activity);
                return Unit.INSTANCE;
        }
    }
}
