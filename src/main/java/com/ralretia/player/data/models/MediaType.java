/*
 * Enumerates three kinds of media item, and getEntries returns a list of the constants that is
 * built once from values().
 */
package com.ralretia.player.data.models;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum MediaType {
    LIVE_STREAM,
    MOVIE,
    SERIES;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<MediaType> getEntries() {
        return $ENTRIES;
    }
}
