package com.ralretia.player.presentation.player;

import c.p_2;

import kotlin.jvm.functions.Function0;

public final class PlayerLongInvoker implements Function0<Object> {
    public final int id;
    public final p_2 activity;
    public final long position;

    public PlayerLongInvoker(p_2 activity, long position, int id) {
        this.id = id;
        this.activity = activity;
        this.position = position;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.id) {
            case 0:
                return BoxoMoviePlayerActivity.onResumeConfirmed((BoxoMoviePlayerActivity) this.activity, this.position);
            default:
                return BoxoSeriesPlayerActivity.resumeFromPosition((BoxoSeriesPlayerActivity) this.activity, this.position);
        }
    }
}
