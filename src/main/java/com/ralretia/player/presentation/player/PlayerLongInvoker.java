/*
 * No-argument callback that carries a playback position captured at construction and, when
 * invoked, resumes the movie or series activity from that position.
 */
package com.ralretia.player.presentation.player;

import androidx.activity.ComponentActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PlayerLongInvoker implements Function0<Unit> {
    public final int id;
    public final ComponentActivity activity;
    public final long position;

    public PlayerLongInvoker(ComponentActivity activity, long position, int id) {
        this.id = id;
        this.activity = activity;
        this.position = position;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        // Id 0 needs a BoxoMoviePlayerActivity and other ids need a BoxoSeriesPlayerActivity. The
        // position is passed unchanged, in whatever unit those handlers use.
        switch (this.id) {
            case 0:
                BoxoMoviePlayerActivity.onResumeConfirmed((BoxoMoviePlayerActivity) this.activity, this.position);
                return Unit.INSTANCE;
            default:
                BoxoSeriesPlayerActivity.resumeFromPosition((BoxoSeriesPlayerActivity) this.activity, this.position);
                return Unit.INSTANCE;
        }
    }
}
