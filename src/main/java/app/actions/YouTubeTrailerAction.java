/*
 * Four handlers in one Function0, picked by caseId. Case 0 clears a flag and raises another when a
 * list state is empty. Cases 1 and 2 open the in-app player on a trailer whose key comes from the
 * TmdbMediaInfo held in stateHolder. Any other id stores a chosen source. The three generic fields
 * change type per case, and the first two constructors fix caseId at 0 and 1. Case 2 and the
 * default can only be reached through the third constructor, which takes any caseId.
 */
package app.actions;

import android.content.Context;
import android.content.Intent;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import app.xtream.TmdbMediaInfo;
import app.xtream.TmdbPersonCredit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import com.ralretia.player.data.models.MediaItem;
import com.ralretia.player.data.models.YouTubeConfig;
import com.ralretia.player.data.models.YouTubeVideo;
import com.ralretia.player.presentation.youtube.YouTubePlayerActivity;

import java.util.List;

public final class YouTubeTrailerAction implements Function0<Unit> {

    public final int caseId;

    public final MutableState stateHolder;

    public final Object source;

    public final Object payload;

    /**
     * Case 0 layout: stateHolder is the flag to clear, source is a State holding a List, and
     * payload is the flag raised when that list is empty.
     */
    public YouTubeTrailerAction(MutableState stateHolder, MutableState source, MutableState payload) {
        this.caseId = 0;
        this.stateHolder = stateHolder;
        this.source = source;
        this.payload = payload;
    }

    /**
     * Case 1 layout: stateHolder holds TmdbMediaInfo, source is the Context that starts the
     * player, and payload is the credit whose title labels the video.
     */
    public YouTubeTrailerAction(TmdbPersonCredit payload, Context source, MutableState stateHolder) {
        this.caseId = 1;
        this.payload = payload;
        this.source = source;
        this.stateHolder = stateHolder;
    }

    /**
     * Serves case 2, where source is a Context and payload is a state holding a MediaItem, and the
     * default, where source is the value to store.
     */
    public YouTubeTrailerAction(Object source, MutableState stateHolder, MutableState payload, int caseId) {
        this.caseId = caseId;
        this.source = source;
        this.stateHolder = stateHolder;
        this.payload = payload;
    }

    @Override
    public final Unit invoke() {
        Unit unit = Unit.INSTANCE;
        Object source = this.source;
        MutableState stateHolder = this.stateHolder;
        Object payload = this.payload;
        switch (this.caseId) {
            case 0: {
                // Case 0 clears the flag unconditionally; payload is raised only when the list has
                // no entries.
                stateHolder.setValue(false);
                if (((List)((State)source).getValue()).isEmpty()) {
                    ((MutableState) payload).setValue(true);
                }
                break;
            }
            case 1: {
                TmdbMediaInfo tmdbMediaInfo = (TmdbMediaInfo) stateHolder.getValue();
                // Nothing happens until the info exists and carries a trailer key; both are
                // checked before any text is built.
                if (tmdbMediaInfo != null) {
                    String trailerKey = tmdbMediaInfo.getTrailerYoutubeKey();
                    if (trailerKey != null) {
                        // The key serves both as the video id and in the thumbnail address, and
                        // the title gets a fixed trailer suffix. The other three text fields are
                        // empty strings.
                        YouTubeVideo youTubeVideo = new YouTubeVideo(trailerKey, ((TmdbPersonCredit) payload).getTitle() + " — Bande annonce", "", "https://img.youtube.com/vi/" + trailerKey + "/hqdefault.jpg", "", "");
                        int defaultFlag = YouTubePlayerActivity.DEFAULT_FLAG;
                        startYouTubePlayer((Context) source, youTubeVideo, new YouTubeConfig());
                    }
                }
                break;
            }
            case 2: {
                // Same as case 1 except that the title comes from the MediaItem currently in the
                // payload state, which must be non-null whenever a key exists.
                TmdbMediaInfo tmdbMediaInfo = (TmdbMediaInfo) stateHolder.getValue();
                if (tmdbMediaInfo != null) {
                    String trailerKey = tmdbMediaInfo.getTrailerYoutubeKey();
                    if (trailerKey != null) {
                        YouTubeVideo youTubeVideo = new YouTubeVideo(trailerKey, ((MediaItem) ((MutableState) payload).getValue()).getTitle() + " — Bande Annonce", "", "https://img.youtube.com/vi/" + trailerKey + "/hqdefault.jpg", "", "");
                        int defaultFlag = YouTubePlayerActivity.DEFAULT_FLAG;
                        startYouTubePlayer((Context) source, youTubeVideo, new YouTubeConfig());
                    }
                }
                break;
            }
            default: {
                // Stores the chosen media source and clears the payload's Boolean flag. (The
                // source's type, the dropdown's MediaSource, is not in the tree.)
                stateHolder.setValue(source);
                ((MutableState) payload).setValue(false);
            }
        }
        return unit;
    }

    /**
     * Opens the in-app YouTube player the way HomeScreenKt.launchYouTubePlayer does: video and
     * config travel as intent extras under these two keys.
     */
    private static void startYouTubePlayer(Context context, YouTubeVideo video, YouTubeConfig config) {
        Intent intent = new Intent(context, YouTubePlayerActivity.class);
        intent.putExtra(YouTubePlayerActivity.EXTRA_VIDEO, video);
        intent.putExtra(YouTubePlayerActivity.EXTRA_CONFIG, config);
        context.startActivity(intent);
    }
}
