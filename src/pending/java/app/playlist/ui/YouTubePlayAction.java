package app.playlist.ui;

import android.content.Context;
import android.widget.Toast;

import com.ralretia.player.data.models.YouTubeConfig;
import com.ralretia.player.data.models.YouTubeVideo;

/**
 * onPlay holds the config state and is read on each click, so a change takes effect without
 * rebuilding this action.
 */
public final class YouTubePlayAction implements G2.a_2 {
    public final Context context;
    public final Q.Y0 onPlay;
    public final YouTubeVideo video;
    public final G2.c_2 playHandler;

    public YouTubePlayAction(G2.c_2 playHandler, YouTubeVideo youTubeVideo, Context context, Q.Y0 configState) {
        this.playHandler = playHandler;
        this.video = youTubeVideo;
        this.context = context;
        this.onPlay = configState;
    }

    @Override
    public final Object invoke() {
        if (((YouTubeConfig) this.onPlay.getValue()).getPlaybackEnabled()) {
            this.playHandler.invoke(this.video);
        } else {
            // A duration of 0 is Toast.LENGTH_SHORT.
            Toast.makeText(this.context, "YouTube playback is disabled by administrator.", 0).show();
        }
        return u2.p_2.a;
    }
}
