/*
 * Maps each AppTheme ordinal to a case number from 1 to 5, so a switch over a theme can read a
 * dense int table. Each store catches NoSuchFieldError, so a constant missing at run time leaves
 * its slot unset.
 */
package com.ralretia.player.core;

public abstract class AppThemeSwitchMap {
    public static final int[] $SwitchMap$com$ralretia$player$core$AppTheme;

    static {
        // Sized from values(), so any ordinal that no store below fills keeps the default 0.
        int[] iArr = new int[AppTheme.values().length];
        try {
            iArr[AppTheme.CINEMATIC.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[AppTheme.PREMIUM.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            iArr[AppTheme.TASSILI_GLASS.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        try {
            iArr[AppTheme.M3UFY_MODERN.ordinal()] = 4;
        } catch (NoSuchFieldError unused4) {
        }
        try {
            iArr[AppTheme.THEME_5.ordinal()] = 5;
        } catch (NoSuchFieldError unused5) {
        }
        $SwitchMap$com$ralretia$player$core$AppTheme = iArr;
    }
}
