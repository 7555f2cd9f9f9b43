/*
 * Names the two playlist source formats, and getEntries returns a list of both constants built
 * once when the class loads.
 */
package com.ralretia.player.data.models;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum PlaylistType {
    M3U,
    XTREAM;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<PlaylistType> getEntries() {
        return $ENTRIES;
    }
}
