package com.ralretia.player.data.models;

import app.ui.main.a_2;

import kotlin.enums.EnumEntries;

/**
 * Declaration order fixes both ordinals and the order of getEntries.
 */
public enum MediaType {
    LIVE_STREAM,
    MOVIE,
    SERIES;

    private static final EnumEntries $ENTRIES = a_2.x(values());

    public static EnumEntries<MediaType> getEntries() {
        return $ENTRIES;
    }
}
