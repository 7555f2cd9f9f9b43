package com.ralretia.player.presentation.player;

import kotlin.jvm.functions.Function0;

public final class MoviePlayerInvoker implements Function0<Object> {
    public final int id;
    public final BoxoMoviePlayerActivity activity;

    public MoviePlayerInvoker(BoxoMoviePlayerActivity boxoMoviePlayerActivity, int id) {
        this.id = id;
        this.activity = boxoMoviePlayerActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.id) {
            case 0:
                return BoxoMoviePlayerActivity.onExitConfirmed(this.activity);
            case 1:
                return BoxoMoviePlayerActivity.onExitDialogCancel(this.activity);
            case 2:
                return BoxoMoviePlayerActivity.onRestartConfirmed(this.activity);
            default:
                return BoxoMoviePlayerActivity.onResumeCancel(this.activity);
        }
    }
}
