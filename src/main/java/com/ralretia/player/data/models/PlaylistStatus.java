/*
 * Playlist connection states, each carrying a display label and a color value held as a long,
 * which callers read through getLabel and getColorHex.
 */
package com.ralretia.player.data.models;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum PlaylistStatus {
    CONNECTED("CONNECTED", 4278249078L),
    /**
     * ONLINE reuses CONNECTED's label and color, so only the constant itself tells the two apart.
     */
    ONLINE("CONNECTED", 4278249078L),
    OFFLINE("DISCONNECTED", 4284773515L),
    EXPIRED("EXPIRED", 4294907716L),
    ERROR("ERROR", 4294922834L);

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String label;
    private final long colorHex;

    PlaylistStatus(String label, long colorHex) {
        this.label = label;
        this.colorHex = colorHex;
    }

    public static EnumEntries<PlaylistStatus> getEntries() {
        return $ENTRIES;
    }

    public final long getColorHex() {
        return this.colorHex;
    }

    public final String getLabel() {
        return this.label;
    }
}
