/*
 * Focus-change handler with three behaviours picked by id: forward to the live player activity,
 * stretch a seek bar while it is focused, or swap a row's background color. The target field is
 * typed only as KeyEvent.Callback, which both Activity and View implement, so each branch casts it
 * to the type its id expects. If the id and target don't match, the cast throws
 * ClassCastException.
 */
package com.ralretia.player.presentation.player;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.ralretia.player.presentation.youtube.YouTubePlayerActivity;

public final class FocusStyleListener implements View.OnFocusChangeListener {
    public final int id;
    public final KeyEvent.Callback target;

    public FocusStyleListener(KeyEvent.Callback callback, int id) {
        this.id = id;
        this.target = callback;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.id) {
            case 0:
                BoxoLivePlayerActivity.onButtonFocusChanged((BoxoLivePlayerActivity) this.target, view, hasFocus);
                return;
            case 1:
                int seekBarFlag = YouTubePlayerActivity.DEFAULT_FLAG;
                SeekBar seekBar = (SeekBar) this.target;
                if (hasFocus) {
                    // Scaling only Y makes the bar 1.4 times as thick while focused without
                    // changing its width, and losing focus restores 1.0.
                    seekBar.setScaleY(1.4f);
                    return;
                } else {
                    seekBar.setScaleY(1.0f);
                    return;
                }
            default:
                int layoutFlag = YouTubePlayerActivity.DEFAULT_FLAG;
                LinearLayout linearLayout = (LinearLayout) this.target;
                if (hasFocus) {
                    // Gaining focus sets one fixed color and losing focus sets another, so after
                    // the first focus change the row no longer shows its layout-defined
                    // background.
                    linearLayout.setBackgroundColor(Color.parseColor("#CCE50914"));
                    return;
                } else {
                    linearLayout.setBackgroundColor(Color.parseColor("#33FFFFFF"));
                    return;
                }
        }
    }
}
