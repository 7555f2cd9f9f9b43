package app.actions;

import Q.Y0;
import Q.d0_2;

import android.content.Context;

import app.home.sections.HomeScreenKt;
import app.playlist.ui.MediaSource;
import app.xtream.TmdbMediaInfo;
import app.xtream.TmdbPersonCredit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import com.ralretia.player.data.models.MediaItem;
import com.ralretia.player.data.models.YouTubeConfig;
import com.ralretia.player.data.models.YouTubeVideo;
import com.ralretia.player.presentation.youtube.YouTubePlayerActivity;

import java.util.List;

/**
 * caseId 0 and 1 are set by their dedicated constructors; the four-argument constructor takes any
 * id, and anything other than 0, 1 or 2 means the media-source case.
 */
public final class YouTubeTrailerAction implements Function0 {

    public final int caseId;

    public final d0_2 stateHolder;

    public final Object source;

    public final Object payload;

    public YouTubeTrailerAction(d0_2 stateHolder, d0_2 source, d0_2 payload) {
        this.caseId = 0;
        this.stateHolder = stateHolder;
        this.source = source;
        this.payload = payload;
    }

    public YouTubeTrailerAction(TmdbPersonCredit payload, Context source, d0_2 stateHolder) {
        this.caseId = 1;
        this.payload = payload;
        this.source = source;
        this.stateHolder = stateHolder;
    }

    public YouTubeTrailerAction(Object source, d0_2 stateHolder, d0_2 payload, int caseId) {
        this.caseId = caseId;
        this.source = source;
        this.stateHolder = stateHolder;
        this.payload = payload;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        Object source = this.source;
        d0_2 stateHolder = this.stateHolder;
        Object payload = this.payload;
        switch (this.caseId) {
            case 0: {
                stateHolder.setValue(false);
                // Source must hold a List. The section is shown again only when that list is
                // empty.
                if (((List)((Y0)source).getValue()).isEmpty()) {
                    HomeScreenContent.setSectionVisible((d0_2) payload, true);
                }
                break;
            }
            case 1: {
                TmdbMediaInfo tmdbMediaInfo = (TmdbMediaInfo) stateHolder.getValue();
                // Nothing opens unless the info and its trailer key are both present.
                if (tmdbMediaInfo != null) {
                    String trailerKey = tmdbMediaInfo.trailerKey;
                    if (trailerKey != null) {
                        // The trailer key is used both as the video id and inside the thumbnail
                        // URL.
                        YouTubeVideo youTubeVideo = new YouTubeVideo(trailerKey, B.b_2.k(((TmdbPersonCredit) payload).title, " — Bande annonce"), null, B.b_2.l("https://img.youtube.com/vi/", trailerKey, "/hqdefault.jpg"), null, null, 52, null);
                        int defaultFlag = YouTubePlayerActivity.DEFAULT_FLAG;
                        // Source must be a Context in this case and in case 2.
                        HomeScreenKt.startYouTubePlayer((Context) source, youTubeVideo, new YouTubeConfig(false, false, false, false, false, false, null, 127, null));
                    }
                }
                break;
            }
            case 2: {
                TmdbMediaInfo tmdbMediaInfo = (TmdbMediaInfo) stateHolder.getValue();
                if (tmdbMediaInfo != null) {
                    String trailerKey = tmdbMediaInfo.trailerKey;
                    if (trailerKey != null) {
                        // Payload must hold a non-null MediaItem here, because its title forms the
                        // video title.
                        YouTubeVideo youTubeVideo = new YouTubeVideo(trailerKey, B.b_2.k(((MediaItem) ((d0_2) payload).getValue()).getTitle(), " — Bande Annonce"), null, B.b_2.l("https://img.youtube.com/vi/", trailerKey, "/hqdefault.jpg"), null, null, 52, null);
                        int defaultFlag = YouTubePlayerActivity.DEFAULT_FLAG;
                        HomeScreenKt.startYouTubePlayer((Context) source, youTubeVideo, new YouTubeConfig(false, false, false, false, false, false, null, 127, null));
                    }
                }
                break;
            }
            default: {
                // Stores the chosen media source and clears the payload's Boolean flag.
                stateHolder.setValue((MediaSource) source);
                ((d0_2) payload).setValue(false);
            }
        }
        return unit;
    }
}
