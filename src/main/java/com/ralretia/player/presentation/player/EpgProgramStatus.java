/*
 * Marks a guide programme as past, currently airing or upcoming, and getEntries returns the three
 * constants in that order from a list built once.
 */
package com.ralretia.player.presentation.player;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum EpgProgramStatus {
    PAST,
    CURRENT,
    UPCOMING;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<EpgProgramStatus> getEntries() {
        return $ENTRIES;
    }
}
