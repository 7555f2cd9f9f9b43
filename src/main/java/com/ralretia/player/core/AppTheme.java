/*
 * Lists the five selectable UI themes. Each constant pairs a short display label with a one-line
 * description of its layout, and getEntries exposes all constants as a Kotlin EnumEntries list.
 */
package com.ralretia.player.core;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AppTheme {
    CINEMATIC("Theme 1", "Full-screen hero with left vertical navigation rail"),
    PREMIUM("Theme 2", "Dark gradient hero with top navigation bar"),
    TASSILI_GLASS("Theme 3", "Glass sidebar with scenic background & direct actions"),
    M3UFY_MODERN("Theme 4", "Modern dashboard with collapsible drawer & category shelves"),
    THEME_5("Theme 5", "Cinematic 3D arena with 7-dock navigation & Hero toggle");

    /**
     * Built once during class initialization from values(), so getEntries returns the same list on
     * every call, with each constant at the position of its ordinal.
     */
    private static final EnumEntries<AppTheme> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String displayName;
    private final String description;

    AppTheme(String displayName, String description) {
        this.displayName = displayName;
        this.description = description;
    }

    public static EnumEntries<AppTheme> getEntries() {
        return $ENTRIES;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getDisplayName() {
        return this.displayName;
    }
}
