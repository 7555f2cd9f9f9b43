/*
 * Renders one of five unrelated pieces of content, chosen by kind, from three untyped constructor
 * values that each branch casts to the types it needs. Kind 0 draws the system-resolver card, 1
 * the favorite-toggle label, 2 the season picker and 3 the hero section; any other kind draws a
 * content row. Callers must pass values whose runtime types match the chosen branch, or that
 * branch throws ClassCastException. Generic casts such as State<MediaItem> check only the outer
 * type, so a wrong element type fails later, when .value is read.
 */
package app.playlist

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.home.ContentSectionRow
import app.home.HeroSection
import app.ui.util.ProviderOptionCard
import com.ralretia.player.core.ThemeTokens
import com.ralretia.player.data.models.ContentSection
import com.ralretia.player.data.models.HeroItem
import com.ralretia.player.data.models.MediaItem

class DnsOptionContent(
    val selectedDns: Any?,
    val onSelect: Any?,
    val onLearnMore: Any?,
    val kind: Int,
) {
    // Each kind renders a different piece of content from the captured values
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> {
                // For kind 0, selectedDns must be the stored choice string and the other two
                // values the callbacks. A null selectedDns fails the String cast on the next line.
                val select = onSelect as (String) -> Unit
                val learnMore = onLearnMore as () -> Unit
                ProviderOptionCard(
                    title = "Résolveur Système Par Défaut",
                    desc = "Utilise le résolveur standard de votre connexion Internet (FAI local).",
                    isSelected = (selectedDns as String) == "system",
                    onClick = {
                        select("system")
                        learnMore()
                    },
                )
            }
            1 -> {
                // Content of the favorite toggle button
                val theme = selectedDns as ThemeTokens
                // Both states are read through .value during composition, so this content
                // recomposes when the item's favorite flag or the focus changes.
                val mediaState = onSelect as State<MediaItem>
                val focusedState = onLearnMore as State<Boolean>
                Text(
                    text = if (mediaState.value.isFavorite) "★" else "☆",
                    color = if (mediaState.value.isFavorite) Color(0xFFFFD700) else if (focusedState.value) theme.accent else theme.textPrimary,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                )
                Spacer(Modifier.width(6.dp))
                // The label switches together with the star, for example from "☆ Add to Favorites"
                // to "★ Favorite" once isFavorite becomes true.
                Text(
                    text = if (mediaState.value.isFavorite) "★ Favorite" else "☆ Add to Favorites",
                    color = if (focusedState.value) theme.accent else theme.textPrimary,
                    fontWeight = FontWeight.Bold,
                )
            }
            2 -> {
                val theme = selectedDns as ThemeTokens
                // The caller owns selectedSeason: the chips only write to it, and the caller sees
                // a new value as soon as a chip is clicked.
                val selectedSeason = onSelect as MutableState<Int>
                val mediaState = onLearnMore as State<MediaItem>
                Text(
                    text = "Seasons & Episodes",
                    modifier = Modifier.padding(bottom = 12.dp),
                    color = theme.textPrimary,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                )
                Row(
                    modifier = Modifier.padding(bottom = 16.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    // One chip is drawn per season in list order; an empty seasons list leaves
                    // just the heading and an empty row.
                    for (season in mediaState.value.seasons) {
                        val isSelected = season.seasonNumber == selectedSeason.value
                        // Each chip has its own interaction source, which feeds isFocused for that
                        // chip's background, border and text colors.
                        val interactionSource = remember { MutableInteractionSource() }
                        val isFocused by interactionSource.collectIsFocusedAsState()
                        Box(
                            modifier = Modifier
                                .clip(RoundedCornerShape(8.dp))
                                .background(
                                    when {
                                        // Focus takes precedence over selection, so a chip that is
                                        // both focused and selected shows primary at alpha 0.35
                                        // rather than solid primary.
                                        isFocused -> theme.primary.copy(alpha = 0.35f)
                                        !isSelected -> theme.surface
                                        else -> theme.primary
                                    }
                                )
                                .border(
                                    if (isFocused) 3.dp else 0.dp,
                                    if (isFocused) theme.accent else Color.Transparent,
                                    RoundedCornerShape(8.dp),
                                )
                                .clickable(interactionSource = interactionSource, indication = null) {
                                    // The click only stores the season number; every chip's
                                    // isSelected is recomputed from that value on the next
                                    // composition. With indication null, no ripple is drawn.
                                    selectedSeason.value = season.seasonNumber
                                }
                                .padding(horizontal = 16.dp, vertical = 8.dp)
                        ) {
                            // A selected chip's text stays white even while focused; an unselected
                            // chip is accent when focused and textSecondary otherwise.
                            Text(
                                text = season.name,
                                color = if (isSelected) Color.White else if (isFocused) theme.accent else theme.textSecondary,
                                fontSize = 13.sp,
                                fontWeight = FontWeight.Bold,
                            )
                        }
                    }
                }
            }
            3 -> {
                val onItemClick = onSelect as (Any?) -> Unit
                val onPlay = onLearnMore as (Any?) -> Unit
                // selectedDns is the hero item. The first callback runs onItemClick and then
                // onPlay for the same item, while the second runs only onItemClick.
                HeroSection(
                    selectedDns as HeroItem,
                    { item ->
                        onItemClick(item)
                        onPlay(item)
                    },
                    { item -> onItemClick(item) },
                )
            }
            else -> {
                // Every kind outside 0 to 3, including negative values, ends here. selectedDns
                // must be a ContentSection, onSelect an item callback, and onLearnMore the state
                // that receives the focused item.
                val focusedItem = onLearnMore as MutableState<Any?>
                // remember has no keys, so the handler is built once for this call site and keeps
                // writing to the focusedItem it captured in the first composition.
                val onFocus = remember<(Any?) -> Unit> { { item -> focusedItem.value = item } }
                ContentSectionRow(selectedDns as ContentSection, onSelect as (Any?) -> Unit, onFocus)
            }
        }
    }
}
