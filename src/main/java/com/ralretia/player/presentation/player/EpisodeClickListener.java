/*
 * One click handler type with two shapes chosen by constructor. Id 0 passes a stored index to a
 * Function1 and closes a dialog, and id 1 reports an episode and its position to a
 * BoxoEpisodeAdapter's episode-click callback. The untyped fields first and second hold whatever
 * the chosen constructor stored, and onClick casts them back according to id.
 */
package com.ralretia.player.presentation.player;

import kotlin.jvm.functions.Function1;

import android.app.Dialog;
import android.view.View;

import com.ralretia.player.data.models.EpisodeItem;

public final class EpisodeClickListener implements View.OnClickListener {
    public final int id;
    public final Object first;
    public final Object second;
    public final int index;

    public EpisodeClickListener(Function1 callback, int index, Dialog dialog) {
        this.id = 0;
        this.first = callback;
        this.index = index;
        this.second = dialog;
    }

    public EpisodeClickListener(BoxoEpisodeAdapter boxoEpisodeAdapter, EpisodeItem episodeItem, int index) {
        this.id = 1;
        this.first = boxoEpisodeAdapter;
        this.second = episodeItem;
        this.index = index;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                // The callback runs before dismiss, as in BoxoDialogUtils.showTrackSelectionDialog.
                ((Function1) this.first).invoke(this.index);
                ((Dialog) this.second).dismiss();
                return;
            // Reached only by id 1. The adapter's callback receives the stored episode and index,
            // not the clicked view.
            default:
                ((BoxoEpisodeAdapter) this.first).getOnEpisodeClick().invoke((EpisodeItem) this.second, this.index);
                return;
        }
    }
}
