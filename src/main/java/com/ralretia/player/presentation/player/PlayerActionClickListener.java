/*
 * Click handler whose two untyped fields mean different things per id. For ids 0 and 1, first is a
 * view holder and the click is replayed on its root view. For other ids, first is a Dialog and
 * second is the live player activity.
 */
package com.ralretia.player.presentation.player;

import android.app.Dialog;
import android.view.View;

public final class PlayerActionClickListener implements View.OnClickListener {
    public final int id;
    public final Object first;
    public final Object second;

    public PlayerActionClickListener(Object first, Object second, int id) {
        this.id = id;
        this.first = first;
        this.second = second;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                // The holder's own click handler (set on its root in BoxoCategoryAdapter) is the
                // one that knows the adapter.
                ((BoxoCategoryAdapter.CategoryViewHolder) this.first).itemView.callOnClick();
                return;
            case 1:
                ((BoxoChannelDrawerAdapter.ChannelViewHolder) this.first).itemView.callOnClick();
                return;
            default:
                // Here first must be the Dialog and second the activity, or the casts fail before
                // onFormatCancelled runs.
                BoxoLivePlayerActivity.onFormatCancelled((Dialog) this.first, (BoxoLivePlayerActivity) this.second, view);
                return;
        }
    }
}
