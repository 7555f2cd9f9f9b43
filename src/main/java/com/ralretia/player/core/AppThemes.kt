/*
 * Theme colours for the app: a composition local carries the active ThemeTokens, and AppThemes
 * holds one token set per AppTheme. Four sets are copies of the cinematic set with a few fields
 * changed, so any field a copy leaves out keeps the cinematic value. applyTheme looks up the set
 * with tokensFor, builds a dark Material colour scheme from it and provides the same tokens to its
 * content, so Material components and readers of LocalThemeTokens see matching colours.
 */
package com.ralretia.player.core

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * The tokens of the theme in use. Outside applyTheme the cinematic tokens apply.
 */
val LocalThemeTokens = staticCompositionLocalOf { AppThemes.cinematicColors }

/**
 * Token sets of the five themes; the accents are those of the theme cards in settings.
 */
object AppThemes {

    /**
     * The base set: every other set is a copy of it, so a change here reaches each field they
     * don't override.
     */
    val cinematicColors = ThemeTokens(
        theme = AppTheme.CINEMATIC,
        background = Color(0xFF0B0E14),
        surface = Color(0xFF141A26),
        surfaceVariant = Color(0xFF1F2430),
        cardBackground = Color(0xFF161E2E),
        primaryAccent = Color(0xFF00E5FF),
        secondaryAccent = Color(0xFFE50914),
        focusBorder = Color.White,
        textPrimary = Color.White,
        textSecondary = Color(0xFF94A3B8),
        textMuted = Color(0xFF6B7280),
        heroGradient = Brush.verticalGradient(listOf(Color.Transparent, Color(0xF20B0E14))),
        isLeftNavRail = true,
    )

    /**
     * Object properties initialise in declaration order, so these copies must stay below
     * cinematicColors, which they read.
     */
    private val premiumColors = cinematicColors.copy(
        theme = AppTheme.PREMIUM,
        background = Color(0xFF07090E),
        primaryAccent = Color(0xFFE50914),
        secondaryAccent = Color(0xFFFFB74D),
        heroGradient = Brush.verticalGradient(listOf(Color.Transparent, Color(0xF207090E))),
        isLeftNavRail = false,
    )

    /**
     * Only this set replaces surface, surfaceVariant and cardBackground, all with translucent
     * white, and it keeps isLeftNavRail true from the base.
     */
    private val tassiliColors = cinematicColors.copy(
        theme = AppTheme.TASSILI_GLASS,
        background = Color(0xFF090D16),
        surface = Color(0x33FFFFFF),
        surfaceVariant = Color(0x4DFFFFFF),
        cardBackground = Color(0x26FFFFFF),
        primaryAccent = Color(0xFFFFD700),
        secondaryAccent = Color(0xFFFF8A80),
        textSecondary = Color(0xFFCBD5E1),
        heroGradient = Brush.verticalGradient(listOf(Color.Transparent, Color(0xF2090D16))),
    )

    private val modernColors = cinematicColors.copy(
        theme = AppTheme.M3UFY_MODERN,
        background = Color(0xFF0E121B),
        primaryAccent = Color(0xFFAB47BC),
        secondaryAccent = Color(0xFFE50914),
        heroGradient = Brush.verticalGradient(listOf(Color.Transparent, Color(0xF20E121B))),
    )

    /**
     * As in every set, the hero gradient fades from transparent to this set's own background
     * colour; the primary accent is the same as cinematic's.
     */
    private val theme5Colors = cinematicColors.copy(
        theme = AppTheme.THEME_5,
        background = Color(0xFF020408),
        primaryAccent = Color(0xFF00E5FF),
        secondaryAccent = Color(0xFFFFB300),
        heroGradient = Brush.verticalGradient(listOf(Color.Transparent, Color(0xF2020408))),
        isLeftNavRail = false,
    )

    /**
     * The when is exhaustive over AppTheme, so a new constant won't compile until it gets a branch
     * here.
     */
    fun tokensFor(theme: AppTheme): ThemeTokens = when (theme) {
        AppTheme.CINEMATIC -> cinematicColors
        AppTheme.PREMIUM -> premiumColors
        AppTheme.TASSILI_GLASS -> tassiliColors
        AppTheme.M3UFY_MODERN -> modernColors
        AppTheme.THEME_5 -> theme5Colors
    }

    // Provides the theme's tokens and a dark material scheme in its colours to the content
    @Composable
    fun applyTheme(theme: AppTheme, content: @Composable () -> Unit) {
        val tokens = tokensFor(theme)
        // Material's surface colour takes the background token, not the set's surface token;
        // onBackground and onSurface both use textPrimary.
        MaterialTheme(
            colorScheme = darkColorScheme(
                primary = tokens.primaryAccent,
                secondary = tokens.secondaryAccent,
                background = tokens.background,
                surface = tokens.background,
                onBackground = tokens.textPrimary,
                onSurface = tokens.textPrimary,
            )
        ) {
            // Because LocalThemeTokens is a static local, providing a different set recomposes the
            // whole content, not only the places that read it.
            CompositionLocalProvider(LocalThemeTokens provides tokens, content = content)
        }
    }
}
