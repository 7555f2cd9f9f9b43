package com.ralretia.player.data.models;

import app.ui.main.a_2;

import kotlin.enums.EnumEntries;

/**
 * getEntries lists M3U then XTREAM; reordering changes ordinals too.
 */
public enum PlaylistType {
    M3U,
    XTREAM;

    private static final EnumEntries $ENTRIES = a_2.x(values());

    public static EnumEntries<PlaylistType> getEntries() {
        return $ENTRIES;
    }
}
