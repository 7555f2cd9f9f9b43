package com.ralretia.player.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ralretia.player.R;

/**
 * View binding of res/layout/episode_item.xml, written by hand in the form the view-binding
 * generator gives (no generator runs in this build).
 */
public final class EpisodeItemBinding {
    private final FrameLayout rootView;
    public final LinearLayout episodeContainer;
    public final TextView tvNumber;
    public final TextView tvTitle;

    private EpisodeItemBinding(FrameLayout rootView) {
        this.rootView = rootView;
        this.episodeContainer = rootView.findViewById(R.id.episodeContainer);
        this.tvNumber = rootView.findViewById(R.id.tvNumber);
        this.tvTitle = rootView.findViewById(R.id.tvTitle);
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static EpisodeItemBinding bind(View rootView) {
        return new EpisodeItemBinding((FrameLayout) rootView);
    }
}
