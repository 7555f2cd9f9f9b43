/*
 * Click action for a video. It reads the current YouTube configuration from a state and either
 * passes the video to the play handler or shows a short toast saying playback is disabled.
 */
package app.playlist.ui;

import android.content.Context;
import android.widget.Toast;

import androidx.compose.runtime.State;

import com.ralretia.player.data.models.YouTubeConfig;
import com.ralretia.player.data.models.YouTubeVideo;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class YouTubePlayAction implements Function0<Unit> {
    public final Context context;
    public final State onPlay;
    public final YouTubeVideo video;
    public final Function1 playHandler;

    public YouTubePlayAction(Function1 playHandler, YouTubeVideo youTubeVideo, Context context, State configState) {
        this.playHandler = playHandler;
        this.video = youTubeVideo;
        this.context = context;
        this.onPlay = configState;
    }

    @Override
    public final Unit invoke() {
        // The configuration is read at click time, not at construction, so a change to the state
        // applies from the next click on. A null value throws here.
        if (((YouTubeConfig) this.onPlay.getValue()).getPlaybackEnabled()) {
            this.playHandler.invoke(this.video);
        } else {
            // Duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(this.context, "YouTube playback is disabled by administrator.", 0).show();
        }
        return Unit.INSTANCE;
    }
}
