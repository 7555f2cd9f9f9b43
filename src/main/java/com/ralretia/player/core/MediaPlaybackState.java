package com.ralretia.player.core;

import com.ralretia.player.data.models.EpisodeItem;
import com.ralretia.player.data.models.MediaItem;
import com.ralretia.player.data.models.SeasonItem;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Static playback state. The list fields start as CollectionsKt.emptyList() rather than null.
 */
public abstract class MediaPlaybackState {

    public static MediaItem currentMedia;
    public static int pageCount;
    public static int currentIndex;
    public static List queuedList = CollectionsKt.emptyList();
    public static SeasonItem currentSeason;
    public static EpisodeItem currentEpisode;
    public static int pendingCount;
    public static List cachedList = CollectionsKt.emptyList();
    public static List<MediaItem> pendingList = CollectionsKt.emptyList();

    /**
     * Restores every field to its initial value: references to null, lists to
     * CollectionsKt.emptyList() and counts to 0.
     */
    public static void clearPlaybackState() {
        currentMedia = null;
        currentSeason = null;
        currentEpisode = null;
        pendingList = CollectionsKt.emptyList();
        queuedList = CollectionsKt.emptyList();
        pageCount = 0;
        currentIndex = 0;
        cachedList = CollectionsKt.emptyList();
        pendingCount = 0;
    }
}
