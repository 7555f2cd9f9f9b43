package app.youtube;

import androidx.compose.runtime.MutableState;

import app.home.sections.HomeScreenKt;

import com.ralretia.player.MainActivity;
import com.ralretia.player.data.models.YouTubeConfig;
import com.ralretia.player.data.models.YouTubeVideo;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A video picked in the YouTube section opens the in-app player with that video and the config
 * in force at click time. ScreenContent's YouTube tab is its one caller, with kind 4.
 */
public final class YouTubeSelectAction implements Function1<YouTubeVideo, Unit> {
    public final MainActivity activity;
    public final MutableState configState;
    public final int kind;

    public YouTubeSelectAction(MainActivity activity, MutableState configState, int kind) {
        this.activity = activity;
        this.configState = configState;
        this.kind = kind;
    }

    @Override
    public final Unit invoke(YouTubeVideo video) {
        HomeScreenKt.launchYouTubePlayer(this.activity, video, (YouTubeConfig) this.configState.getValue());
        return Unit.INSTANCE;
    }
}
