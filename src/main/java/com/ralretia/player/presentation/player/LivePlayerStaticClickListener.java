/*
 * Click listener that holds no activity reference and calls static handlers of
 * BoxoLivePlayerActivity with only the clicked view.
 */
package com.ralretia.player.presentation.player;

import android.view.View;

public final class LivePlayerStaticClickListener implements View.OnClickListener {
    public final int id;

    public LivePlayerStaticClickListener(int id) {
        this.id = id;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Id 0 goes to onEmptyFocus and every other id goes to onEmptyClick.
        switch (this.id) {
            case 0:
                BoxoLivePlayerActivity.onEmptyFocus(view);
                return;
            default:
                BoxoLivePlayerActivity.onEmptyClick(view);
                return;
        }
    }
}
