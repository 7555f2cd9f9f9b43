package com.ralretia.player.core

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Resolved color and dimension tokens for the active theme.
 */
data class ThemeTokens(
    val theme: AppTheme,
    val background: Color,
    val surface: Color,
    val surfaceVariant: Color,
    val cardBackground: Color,
    val primaryAccent: Color,
    val secondaryAccent: Color,
    val focusBorder: Color,
    val textPrimary: Color,
    val textSecondary: Color,
    val textMuted: Color,
    val heroGradient: Brush,
    val cardCornerRadius: Dp = 10.dp,
    val isLeftNavRail: Boolean,
)
