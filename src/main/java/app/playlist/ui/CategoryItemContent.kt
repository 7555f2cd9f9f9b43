/*
 * Renders one row of a lazy category list, with the category name on the left and its count on the
 * right, highlighted when the row is focused or matches the shared selection. Each composed row
 * records its own FocusRequester in the shared itemStates map under its category name, so code
 * holding that map can move focus to a given row. Key events on the row go to a DpadRightHandler
 * built from keyHandlers and the list-wide focusRequester. Clicks go to a StringStateSetter built
 * from the category and selectedItem. The two variant branches differ only in the animation label
 * and the number passed to those two helpers.
 */
package app.playlist.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.animation.animateColorAsState

/**
 * Holds the list data and shared state for all rows, so one instance can serve a whole list with
 * invoke called once per item index.
 */
class CategoryItemContent(
    val items: List<Pair<String, Int>>,
    val itemStates: MutableMap<String, FocusRequester>,
    val keyHandlers: List<Any>,
    val selectedItem: MutableState<String>,
    val focusRequester: FocusRequester,
    val variant: Int,
) {

    /**
     * Must run in composition with an index inside items, or items[index] throws
     * IndexOutOfBoundsException; variant 0 takes the first branch and every other value takes the
     * second.
     */
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        when (variant) {
            0 -> {
                val cc = items[index]
                val cat = cc.first
                val count = cc.second
                // Selection ignores case, so "drama" highlights the "Drama" row.
                val isSelected = cat.equals(selectedItem.value, ignoreCase = true)
                // Remembered per row so the clickable below and the focus collector on the next
                // line share one source, which makes isFocused true only while this row holds
                // focus.
                val interactionSource = remember { MutableInteractionSource() }
                val isFocused by interactionSource.collectIsFocusedAsState()
                val bgColorActive = Color(0x33FFD700)
                val bgColorIdle = Color.Transparent
                val borderColorActive = Color(0xFFFFD700)
                val borderColorSelected = Color(0x66FFD700)
                val borderColorIdle = Color.Transparent
                // Focus outranks selection: a row that is both focused and selected animates to
                // the 0x33-alpha background, a selected but unfocused row to the 0x22-alpha one,
                // and any other row to transparent.
                val bgColor by animateColorAsState(
                    targetValue = if (isFocused) bgColorActive
                    else if (isSelected) Color(0x22FFD700) else bgColorIdle,
                    label = "cat_bg"
                )
                // Keyed on cat, so a slot reused for a different category gets a fresh requester
                // instead of the previous category's.
                val itemFocusRequester = remember(cat) { FocusRequester() }
                // Written on every recomposition; if two items share a name, the row composed
                // later replaces the other's requester, and this code only adds or overwrites
                // entries.
                itemStates[cat] = itemFocusRequester
                // Only keyHandlers is a remember key, so the handler is rebuilt when that list
                // changes but not when focusRequester alone changes.
                val keyHandler = remember(keyHandlers) { DpadRightHandler(keyHandlers, focusRequester, 1) }
                // Keyed on cat so a click always goes to a setter built for the category the row
                // currently shows.
                val onClick = remember(cat) { StringStateSetter(cat, selectedItem, 1) }
                // Clip comes before background so the fill follows the 6dp rounded corners, and
                // the border steps from 2dp when focused to 1dp when selected to 0dp otherwise;
                // clickable shares interactionSource so focus feeds isFocused, indication = null
                // removes the ripple, and padding comes last so it insets only the content.
                Row(modifier = Modifier.fillMaxWidth().height(40.dp).clip(RoundedCornerShape(6.dp)).background(bgColor).border(if (isFocused) 2.dp else if (isSelected) 1.dp else 0.dp, if (isFocused) borderColorActive else if (isSelected) borderColorSelected else borderColorIdle, RoundedCornerShape(6.dp)).focusRequester(itemFocusRequester).onKeyEvent(keyHandler).clickable(interactionSource = interactionSource, indication = null, onClick = onClick).padding(horizontal = 10.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                    // weight(1f) gives the name all the width the count leaves, so a long name is
                    // cut to one ellipsized line while the count stays at the right edge.
                    Text(
                        text = cat,
                        modifier = Modifier.weight(1f),
                        color = if (isSelected || isFocused) Color(0xFFFFD700) else Color(0xFFCBD5E1),
                        fontSize = 13.sp,
                        fontWeight = if (isSelected || isFocused) FontWeight.Bold else FontWeight.Normal,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    // The count takes the accent color together with the name and stays a dimmer
                    // shade while the row is idle.
                    Text(
                        text = count.toString(),
                        color = if (isSelected || isFocused) Color(0xFFFFD700) else Color(0xFF64748B),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
            }
            else -> {
                // Same layout, colors and focus registration as the first branch; only the
                // animation label and the number 2 passed to the two helpers differ.
                val cc = items[index]
                val cat = cc.first
                val count = cc.second
                val isSelected = cat.equals(selectedItem.value, ignoreCase = true)
                val interactionSource = remember { MutableInteractionSource() }
                val isFocused by interactionSource.collectIsFocusedAsState()
                val bgColorActive = Color(0x33FFD700)
                val bgColorIdle = Color.Transparent
                val borderColorActive = Color(0xFFFFD700)
                val borderColorSelected = Color(0x66FFD700)
                val borderColorIdle = Color.Transparent
                val bgColor by animateColorAsState(
                    targetValue = if (isFocused) bgColorActive
                    else if (isSelected) Color(0x22FFD700) else bgColorIdle,
                    label = "cat_bg_series"
                )
                val itemFocusRequester = remember(cat) { FocusRequester() }
                itemStates[cat] = itemFocusRequester
                val keyHandler = remember(keyHandlers) { DpadRightHandler(keyHandlers, focusRequester, 2) }
                val onClick = remember(cat) { StringStateSetter(cat, selectedItem, 2) }
                Row(modifier = Modifier.fillMaxWidth().height(40.dp).clip(RoundedCornerShape(6.dp)).background(bgColor).border(if (isFocused) 2.dp else if (isSelected) 1.dp else 0.dp, if (isFocused) borderColorActive else if (isSelected) borderColorSelected else borderColorIdle, RoundedCornerShape(6.dp)).focusRequester(itemFocusRequester).onKeyEvent(keyHandler).clickable(interactionSource = interactionSource, indication = null, onClick = onClick).padding(horizontal = 10.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = cat,
                        modifier = Modifier.weight(1f),
                        color = if (isSelected || isFocused) Color(0xFFFFD700) else Color(0xFFCBD5E1),
                        fontSize = 13.sp,
                        fontWeight = if (isSelected || isFocused) FontWeight.Bold else FontWeight.Normal,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    Text(
                        text = count.toString(),
                        color = if (isSelected || isFocused) Color(0xFFFFD700) else Color(0xFF64748B),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
            }
        }
    }
}
