/*
 * Focus handler that forwards a child view's focus change to the listener already set on a view
 * holder's root, so the root's listener decides how the change is shown.
 */
package com.ralretia.player.presentation.player;

import android.view.View;

public final class PlayerActionFocusListener implements View.OnFocusChangeListener {
    public final int id;
    public final Object first;
    public final Object second;

    public PlayerActionFocusListener(Object first, Object second, int id) {
        this.id = id;
        this.first = first;
        this.second = second;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        // Ids 0 and 1 read the holder from second, while other ids read it from first. The view
        // passed on is the child, not the root. If the root has no listener,
        // getOnFocusChangeListener returns null and the call throws.
        switch (this.id) {
            case 0:
                ((BoxoCategoryAdapter.CategoryViewHolder) this.second).itemView.getOnFocusChangeListener().onFocusChange(view, hasFocus);
                return;
            case 1:
                ((BoxoChannelDrawerAdapter.ChannelViewHolder) this.second).itemView.getOnFocusChangeListener().onFocusChange(view, hasFocus);
                return;
            default:
                ((BoxoEpgDrawerAdapter.EpgViewHolder) this.first).itemView.getOnFocusChangeListener().onFocusChange(view, hasFocus);
                return;
        }
    }
}
