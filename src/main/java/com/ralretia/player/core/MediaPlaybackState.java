package com.ralretia.player.core;

import com.ralretia.player.data.models.EpisodeItem;
import com.ralretia.player.data.models.MediaItem;
import com.ralretia.player.data.models.SeasonItem;

import java.util.List;

/**
 * Static playback state. The list fields start as v2.q_2.i rather than null.
 */
public abstract class MediaPlaybackState {

    public static MediaItem currentMedia;
    public static int pageCount;
    public static List queuedList = v2.q_2.i;
    public static SeasonItem currentSeason;
    public static EpisodeItem currentEpisode;
    public static int pendingCount;
    public static List cachedList = v2.q_2.i;
    public static List pendingList = v2.q_2.i;

    /**
     * Restores every field to its initial value: references to null, lists to v2.q_2.i and counts
     * to 0.
     */
    public static void clearPlaybackState() {
        currentMedia = null;
        currentSeason = null;
        currentEpisode = null;
        pendingList = v2.q_2.i;
        queuedList = v2.q_2.i;
        pageCount = 0;
        cachedList = v2.q_2.i;
        pendingCount = 0;
    }
}
