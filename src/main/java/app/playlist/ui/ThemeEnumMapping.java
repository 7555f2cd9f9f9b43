/*
 * Builds, once when the class loads, an array indexed by AppTheme ordinal whose entries are the
 * case numbers a switch over themes uses. Looking up theme.ordinal() gives 1 for CINEMATIC, 2 for
 * PREMIUM, 3 for TASSILI_GLASS, 4 for M3UFY_MODERN, 5 for THEME_5 and 0 for any other constant.
 */
package app.playlist.ui;

import com.ralretia.player.core.AppTheme;

public abstract class ThemeEnumMapping {
    public static final int[] $SwitchMap$app$playlist$ui$SettingsSection;

    static {
        int[] is = new int[SettingsSection.values().length];
        try {
            is[SettingsSection.GENERAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[SettingsSection.PLAYLISTS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[SettingsSection.NETWORK.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[SettingsSection.APPEARANCE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            is[SettingsSection.APPLICATION.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        int[] is1 = new int[AppTheme.values().length];
        // Each assignment sits in its own try, so a constant missing from the AppTheme on the
        // classpath only leaves its slot at 0 instead of failing class initialization.
        try {
            is1[AppTheme.CINEMATIC.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is1[AppTheme.PREMIUM.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is1[AppTheme.TASSILI_GLASS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is1[AppTheme.M3UFY_MODERN.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            is1[AppTheme.THEME_5.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        // Only the theme mapping is published through the field.
        $SwitchMap$app$playlist$ui$SettingsSection = is1;
    }
}
