/*
 * Wraps three live player actions as Runnables so they can be scheduled: focusing the retry
 * button, hiding controls and scrolling the category list.
 */
package com.ralretia.player.presentation.player;

public final class LivePlayerRunnable implements Runnable {
    public final int id;
    public final BoxoLivePlayerActivity activity;

    public LivePlayerRunnable(BoxoLivePlayerActivity boxoLivePlayerActivity, int id) {
        this.id = id;
        this.activity = boxoLivePlayerActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Id 0 focuses retry, 1 hides controls, and 2 or any other value scrolls the category list
        // to the top.
        switch (this.id) {
            case 0:
                BoxoLivePlayerActivity.focusRetryButton(this.activity);
                return;
            case 1:
                BoxoLivePlayerActivity.hideControlsFromRunnable(this.activity);
                return;
            default:
                BoxoLivePlayerActivity.scrollCategoryToTop(this.activity);
                return;
        }
    }
}
