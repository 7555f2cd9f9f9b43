package app.ui.theme

import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import com.ralretia.player.core.ThemeTokens

// Outlined text fields in the theme's colours: accent when focused, muted otherwise
@Composable
fun themedTextFieldColors(colors: ThemeTokens): TextFieldColors = OutlinedTextFieldDefaults.colors(
    focusedTextColor = colors.textPrimary,
    unfocusedTextColor = colors.textPrimary,
    focusedBorderColor = colors.primaryAccent,
    unfocusedBorderColor = colors.textMuted,
    cursorColor = colors.primaryAccent,
)
