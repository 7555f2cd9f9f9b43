/*
 * No-argument callbacks for the movie player's confirm and cancel choices. Each forwards to a
 * static handler on BoxoMoviePlayerActivity and returns Unit.
 */
package com.ralretia.player.presentation.player;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MoviePlayerInvoker implements Function0<Unit> {
    public final int id;
    public final BoxoMoviePlayerActivity activity;

    public MoviePlayerInvoker(BoxoMoviePlayerActivity boxoMoviePlayerActivity, int id) {
        this.id = id;
        this.activity = boxoMoviePlayerActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        // Id 0 confirms exit, 1 cancels it, 2 restarts, and 3 or any other value runs
        // onResumeCancel. Resuming from a saved position is handled in PlayerLongInvoker, because
        // that needs a long.
        switch (this.id) {
            case 0:
                BoxoMoviePlayerActivity.onExitConfirmed(this.activity);
                return Unit.INSTANCE;
            case 1:
                BoxoMoviePlayerActivity.onExitDialogCancel(this.activity);
                return Unit.INSTANCE;
            case 2:
                BoxoMoviePlayerActivity.onRestartConfirmed(this.activity);
                return Unit.INSTANCE;
            default:
                BoxoMoviePlayerActivity.onResumeCancel(this.activity);
                return Unit.INSTANCE;
        }
    }
}
