/*
 * Gives typed access to the views of the movie player layout. inflate inflates
 * activity_boxo_movie_player with no parent and bind casts the result to FrameLayout for the
 * private constructor, which resolves every child view by id once into public final fields. Unlike
 * the live player binding it carries a seek bar with position and duration texts, rewind, forward,
 * audio, subtitle and info buttons, and no channel or EPG drawers.
 */
package com.ralretia.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.media3.ui.PlayerView;
import com.ralretia.player.R;

/**
 * View binding of res/layout/activity_boxo_movie_player.xml, written by hand in the form the view-binding
 * generator gives (no generator runs in this build).
 */
public final class ActivityBoxoMoviePlayerBinding {
    /**
     * The inflated top view; getRoot returns it for setContentView.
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
    public final TextView tvTitle;
    public final TextView tvSubtitle;
    public final TextView tvPosition;
    public final SeekBar seekBar;
    public final TextView tvDuration;
    public final Button btnExit;
    public final Button btnRewind;
    public final Button btnPlayPause;
    public final Button btnForward;
    public final Button btnAudio;
    public final Button btnSubtitle;
    public final Button btnInfo;
    public final Button btnAspect;
    public final Button btnHealth;

    /**
     * All lookups run once here, so readers of the fields never search the view tree again; an id
     * absent from the layout leaves that field null.
     */
    private ActivityBoxoMoviePlayerBinding(FrameLayout rootView) {
        this.rootView = rootView;
        this.playerView = rootView.findViewById(R.id.playerView);
        this.loadingIndicator = rootView.findViewById(R.id.loadingIndicator);
        this.tvHealthNotice = rootView.findViewById(R.id.tvHealthNotice);
        this.errorNotice = rootView.findViewById(R.id.errorNotice);
        this.tvErrorMessage = rootView.findViewById(R.id.tvErrorMessage);
        this.btnRetry = rootView.findViewById(R.id.btnRetry);
        this.btnClose = rootView.findViewById(R.id.btnClose);
        this.controlsOverlay = rootView.findViewById(R.id.controlsOverlay);
        this.tvTitle = rootView.findViewById(R.id.tvTitle);
        this.tvSubtitle = rootView.findViewById(R.id.tvSubtitle);
        this.tvPosition = rootView.findViewById(R.id.tvPosition);
        this.seekBar = rootView.findViewById(R.id.seekBar);
        this.tvDuration = rootView.findViewById(R.id.tvDuration);
        this.btnExit = rootView.findViewById(R.id.btnExit);
        this.btnRewind = rootView.findViewById(R.id.btnRewind);
        this.btnPlayPause = rootView.findViewById(R.id.btnPlayPause);
        this.btnForward = rootView.findViewById(R.id.btnForward);
        this.btnAudio = rootView.findViewById(R.id.btnAudio);
        this.btnSubtitle = rootView.findViewById(R.id.btnSubtitle);
        this.btnInfo = rootView.findViewById(R.id.btnInfo);
        this.btnAspect = rootView.findViewById(R.id.btnAspect);
        this.btnHealth = rootView.findViewById(R.id.btnHealth);
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * With a null parent and attachToRoot false the returned root stays detached until the caller
     * sets it as content.
     */
    public static ActivityBoxoMoviePlayerBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_boxo_movie_player, null, false));
    }

    /**
     * The layout's root element must be a FrameLayout, or the cast throws ClassCastException.
     */
    private static ActivityBoxoMoviePlayerBinding bind(View rootView) {
        return new ActivityBoxoMoviePlayerBinding((FrameLayout) rootView);
    }
}
