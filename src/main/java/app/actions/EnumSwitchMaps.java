/*
 * Builds two lookup tables that map enum constants to fixed case numbers, one for AppTheme and one
 * for MainTab, indexed by each constant's ordinal. Switch code reads table[value.ordinal()] and
 * branches on the number. Constants not listed keep 0.
 */
package app.actions;

import app.home.sections.MainTab;
import com.ralretia.player.core.AppTheme;

// Ordinal lookup tables used by switch statements over AppTheme and MainTab.
public abstract class EnumSwitchMaps {
    /**
     * Holds 1 to 4 for the four listed themes and 0 for any other AppTheme ordinal.
     */
    public static final int[] $SwitchMap$com$ralretia$player$core$AppTheme;

    static {
        // Sized from values().length, so every ordinal is a valid index and starts at 0.
        int[] themeMap = new int[AppTheme.values().length];
        try {
            // If a constant is absent at runtime, NoSuchFieldError is swallowed, its slot stays 0,
            // and later entries still fill.
            themeMap[AppTheme.TASSILI_GLASS.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            themeMap[AppTheme.CINEMATIC.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            themeMap[AppTheme.M3UFY_MODERN.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            themeMap[AppTheme.THEME_5.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$ralretia$player$core$AppTheme = themeMap;
        // Eight tabs get cases 1 to 8 in listed order; for example, SEARCH always reads 6,
        // whatever its ordinal.
        int[] sectionMap = new int[MainTab.values().length];
        try {
            sectionMap[MainTab.HOME.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            sectionMap[MainTab.LIVE_TV.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            sectionMap[MainTab.MOVIES.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            sectionMap[MainTab.SERIES.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            sectionMap[MainTab.YOUTUBE.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {}
        try {
            sectionMap[MainTab.SEARCH.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {}
        try {
            sectionMap[MainTab.FAVORITES.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {}
        try {
            sectionMap[MainTab.SETTINGS.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {}
    }
}
