/*
 * Gives typed access to the views of the live player layout. inflate inflates
 * activity_boxo_live_player with no parent and passes the result to bind, which casts it to
 * FrameLayout and hands it to the private constructor. The constructor looks up each child view by
 * id once and stores it in a public final field, so the activity reads views straight from these
 * fields. getRoot returns the inflated top view for setContentView.
 */
package com.ralretia.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import com.ralretia.player.R;

/**
 * View binding of res/layout/activity_boxo_live_player.xml, written by hand in the form the view-binding
 * generator gives (no generator runs in this build).
 */
public final class ActivityBoxoLivePlayerBinding {
    /**
     * Top view of the inflated layout, the only view not found by id; getRoot returns it.
     */
    private final FrameLayout rootView;
    public final PlayerView playerView;
    public final ProgressBar loadingIndicator;
    public final TextView tvHealthNotice;
    public final LinearLayout errorNotice;
    public final TextView tvErrorMessage;
    public final Button btnRetry;
    public final Button btnClose;
    public final LinearLayout controlsOverlay;
    public final TextView tvChannelNumber;
    public final TextView tvChannelName;
    public final TextView tvResolutionBadge;
    public final TextView tvFormatBadge;
    public final Button btnExit;
    public final Button btnPrevChannel;
    public final Button btnPlayPause;
    public final Button btnNextChannel;
    public final Button btnChannels;
    public final Button btnEpg;
    public final Button btnFormat;
    public final Button btnAspect;
    public final Button btnHealth;
    public final LinearLayout channelDrawer;
    public final RecyclerView rvCategories;
    public final RecyclerView rvChannels;
    public final LinearLayout epgDrawer;
    public final RecyclerView rvEpgDrawer;
    public final TextView tvEpgEmpty;

    /**
     * Each findViewById searches the root's subtree, so all lookups happen here once rather than
     * on every access; an id missing from the layout leaves its field null instead of failing
     * here.
     */
    private ActivityBoxoLivePlayerBinding(FrameLayout rootView) {
        this.rootView = rootView;
        this.playerView = rootView.findViewById(R.id.playerView);
        this.loadingIndicator = rootView.findViewById(R.id.loadingIndicator);
        this.tvHealthNotice = rootView.findViewById(R.id.tvHealthNotice);
        this.errorNotice = rootView.findViewById(R.id.errorNotice);
        this.tvErrorMessage = rootView.findViewById(R.id.tvErrorMessage);
        this.btnRetry = rootView.findViewById(R.id.btnRetry);
        this.btnClose = rootView.findViewById(R.id.btnClose);
        this.controlsOverlay = rootView.findViewById(R.id.controlsOverlay);
        this.tvChannelNumber = rootView.findViewById(R.id.tvChannelNumber);
        this.tvChannelName = rootView.findViewById(R.id.tvChannelName);
        this.tvResolutionBadge = rootView.findViewById(R.id.tvResolutionBadge);
        this.tvFormatBadge = rootView.findViewById(R.id.tvFormatBadge);
        this.btnExit = rootView.findViewById(R.id.btnExit);
        this.btnPrevChannel = rootView.findViewById(R.id.btnPrevChannel);
        this.btnPlayPause = rootView.findViewById(R.id.btnPlayPause);
        this.btnNextChannel = rootView.findViewById(R.id.btnNextChannel);
        this.btnChannels = rootView.findViewById(R.id.btnChannels);
        this.btnEpg = rootView.findViewById(R.id.btnEpg);
        this.btnFormat = rootView.findViewById(R.id.btnFormat);
        this.btnAspect = rootView.findViewById(R.id.btnAspect);
        this.btnHealth = rootView.findViewById(R.id.btnHealth);
        this.channelDrawer = rootView.findViewById(R.id.channelDrawer);
        this.rvCategories = rootView.findViewById(R.id.rvCategories);
        this.rvChannels = rootView.findViewById(R.id.rvChannels);
        this.epgDrawer = rootView.findViewById(R.id.epgDrawer);
        this.rvEpgDrawer = rootView.findViewById(R.id.rvEpgDrawer);
        this.tvEpgEmpty = rootView.findViewById(R.id.tvEpgEmpty);
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * A null parent with attachToRoot false returns the layout's own root view detached, ready to
     * be passed to setContentView.
     */
    public static ActivityBoxoLivePlayerBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_boxo_live_player, null, false));
    }

    /**
     * The cast requires the layout's root element to be a FrameLayout; any other root type throws
     * ClassCastException here.
     */
    private static ActivityBoxoLivePlayerBinding bind(View rootView) {
        return new ActivityBoxoLivePlayerBinding((FrameLayout) rootView);
    }
}
