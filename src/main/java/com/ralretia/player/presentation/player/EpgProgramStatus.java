package com.ralretia.player.presentation.player;

import kotlin.enums.EnumEntries;

/**
 * PAST, CURRENT, UPCOMING order fixes ordinals and the order of getEntries.
 */
public enum EpgProgramStatus {
    PAST,
    CURRENT,
    UPCOMING;

    private static final EnumEntries $ENTRIES = a.a_2.x(values());

    public static EnumEntries<EpgProgramStatus> getEntries() {
        return $ENTRIES;
    }
}
