/*
 * Renders the item at a given index: p2 indexes items, p3 is the Composer, p4 holds the caller's
 * change flags, and p1 is only checked for change. Kind 0 draws a channel grid cell, kind 1 a
 * channel list row, and kind 2 and any other kind a 210 dp media card. Index 0 always gets the
 * shared focusRequester; a D-pad-left KeyEventHandler goes on every fifth index, or on every row
 * in kind 1. Click, favorite and item-action callbacks are remembered and rebuilt only on first
 * composition or when their inputs change.
 */
package app.playlist.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.unit.Dp
import cards.ItemClickAction
import app.movies.card.MediaItemCard
import com.ralretia.player.data.models.MediaItem
import com.ralretia.player.data.repository.ContentRepository

/**
 * handlers maps keys to focus targets and selectedKey's value picks one; both go straight to
 * KeyEventHandler, which casts that value to String.
 */
class MediaItemRowContent(
	val items: List<MediaItem>,
	val focusRequester: FocusRequester,
	val handlers: Map<String, FocusRequester>,
	val onItemClick: Function1<Any, Unit>,
	val repository: ContentRepository,
	val selectedKey: MutableState<Any?>,
	val kind: Int
) : Function4<Any?, Any?, Any?, Any?, Any?> {

	override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
		when (kind) {
			0 -> {
					val composer = p3 as Composer
					val index = p2 as Int
					var intValue = p4 as Int
					// Resolve the change state of p1 if unknown: 4 means changed, 2 means same.
					if ((intValue and 6) == 0) intValue = intValue or if (composer.changed(p1)) 4 else 2
					// Same for the index, in the next slot of bits: 32 changed, 16 same.
					if ((intValue and 48) == 0) intValue = intValue or if (composer.changed(index)) 32 else 16
					// Skip only when both parameters are reported unchanged and the composer is
					// skipping.
					if ((intValue and 147) == 146 && composer.skipping) {
						composer.skipToGroupEnd()
						return Unit
					} else {
						// index must lie within items; an out-of-range index throws
						// IndexOutOfBoundsException.
						val item = items[index]
						composer.startReplaceGroup(712131539)
						// Items starting a row of five get the D-pad left handler
						val isFirst = index % 5 == 0
						var modifier: Modifier = Modifier
						// Only index 0 carries the focusRequester, so requesting that focus lands
						// on the first cell. Example: index 0 gets both the requester and the key
						// handler, index 5 only the key handler, index 7 neither.
						val focusModifier = if (index == 0) modifier.focusRequester(focusRequester) else modifier
						composer.startReplaceGroup(-1085397864)
						val empty = Composer.Empty
						// This inner group is entered only for first-in-row cells, so the
						// remembered handler slot exists only for them.
						if (isFirst) {
							composer.startReplaceGroup(-1085395037)
							val keyHandlers = handlers
							val handlersChanged = composer.changedInstance(keyHandlers)
							var keyHandler = composer.rememberedValue()
							// Rebuild the handler when the map instance changes or on first
							// composition, when the slot still holds Composer.Empty; otherwise
							// reuse the stored one so the modifier stays equal across
							// recompositions.
							if (handlersChanged || keyHandler == empty) { keyHandler = KeyEventHandler(keyHandlers, selectedKey, 0); composer.updateRememberedValue(keyHandler) }
							composer.endReplaceGroup()
							modifier = modifier.onKeyEvent(keyHandler as Function1<KeyEvent, Boolean>)
						}
						composer.endReplaceGroup()
						// The focus requester comes first, then the key handler; for cells that
						// are not first in a row, modifier is still the bare Modifier and adds
						// nothing.
						val combinedModifier = focusModifier.then(modifier)
						composer.startReplaceGroup(-1085366905)
						val clickHandler = onItemClick
						// The non-short-circuit or makes both changed calls always run, so each
						// recomposition consults the same slots in the same order.
						val clickChanged = composer.changed(clickHandler) or composer.changedInstance(item)
						var clickAction = composer.rememberedValue()
						if (clickChanged || clickAction == empty) { clickAction = ItemClickAction(clickHandler, item, 4); composer.updateRememberedValue(clickAction) }
						val onClick = clickAction as Function0<Unit>
						composer.endReplaceGroup()
						composer.startReplaceGroup(-1085364168)
						val contentRepository = repository
						val favoriteChanged = composer.changedInstance(contentRepository) or composer.changedInstance(item)
						var favoriteAction = composer.rememberedValue()
						// Kind 0 makes the action call repository.toggleFavorite(item) when
						// invoked.
						if (favoriteChanged || favoriteAction == empty) { favoriteAction = FavoriteToggleAction(contentRepository, item, 0); composer.updateRememberedValue(favoriteAction) }
						val onFavorite = favoriteAction as Function0<Unit>
						composer.endReplaceGroup()
						// Passes on only the change bits in the index's slot (mask 112) to the
						// child.
						ChannelComposablesKt.ChannelGridItem(item, index, onClick, onFavorite, combinedModifier, composer, intValue and 112)
						composer.endReplaceGroup()
						return Unit
					}
				}
			// List rows: unlike kind 0, every row gets the key handler, not only every fifth.
			1 -> {
					val composer = p3 as Composer
					val index = p2 as Int
					var intValue = p4 as Int
					if ((intValue and 6) == 0) intValue = intValue or if (composer.changed(p1)) 4 else 2
					if ((intValue and 48) == 0) intValue = intValue or if (composer.changed(index)) 32 else 16
					if ((intValue and 147) == 146 && composer.skipping) {
						composer.skipToGroupEnd()
						return Unit
					} else {
						val item = items[index]
						composer.startReplaceGroup(714348969)
						val modifier = if (index == 0) Modifier.focusRequester(focusRequester) else Modifier
						composer.startReplaceGroup(-1085329301)
						val keyHandlers = handlers
						val handlersChanged = composer.changedInstance(keyHandlers)
						var keyHandler = composer.rememberedValue()
						val empty = Composer.Empty
						// The handler group is entered on every row here, so the slot layout is
						// the same for all indices.
						if (handlersChanged || keyHandler == empty) { keyHandler = KeyEventHandler(keyHandlers, selectedKey, 1); composer.updateRememberedValue(keyHandler) }
						composer.endReplaceGroup()
						val combinedModifier = modifier.onKeyEvent(keyHandler as Function1<KeyEvent, Boolean>)
						composer.startReplaceGroup(-1085305945)
						val clickHandler = onItemClick
						val clickChanged = composer.changed(clickHandler) or composer.changedInstance(item)
						var clickAction = composer.rememberedValue()
						if (clickChanged || clickAction == empty) { clickAction = ItemClickAction(clickHandler, item, 5); composer.updateRememberedValue(clickAction) }
						val onClick = clickAction as Function0<Unit>
						composer.endReplaceGroup()
						composer.startReplaceGroup(-1085303208)
						val contentRepository = repository
						val favoriteChanged = composer.changedInstance(contentRepository) or composer.changedInstance(item)
						var favoriteAction = composer.rememberedValue()
						if (favoriteChanged || favoriteAction == empty) { favoriteAction = FavoriteToggleAction(contentRepository, item, 1); composer.updateRememberedValue(favoriteAction) }
						val onFavorite = favoriteAction as Function0<Unit>
						composer.endReplaceGroup()
						// Draws the list variant with the same callback shape as the grid cell in
						// kind 0.
						ChannelComposablesKt.ChannelListItem(item, index, onClick, onFavorite, combinedModifier, composer, intValue and 112)
						composer.endReplaceGroup()
						return Unit
					}
				}
			2 -> {
					val composer = p3 as Composer
					val index = p2 as Int
					var intValue = p4 as Int
					if ((intValue and 6) == 0) intValue = intValue or if (composer.changed(p1)) 4 else 2
					// The index's change bits are folded in just for this skip test; nothing below
					// reads intValue again.
					if ((if ((intValue and 48) == 0) intValue or (if (composer.changed(index)) 32 else 16) else intValue) and 147 == 146 && composer.skipping) {
						composer.skipToGroupEnd()
						return Unit
					} else {
						val item = items[index]
						composer.startReplaceGroup(1891147501)
						// Same row-of-five rule as kind 0: for index 12, 12 % 5 = 2, so no
						// handler; for index 15 the result is 0 and the cell gets one.
						val isFirst = index % 5 == 0
						var modifier: Modifier = Modifier
						val focusModifier = if (index == 0) modifier.focusRequester(focusRequester) else modifier
						composer.startReplaceGroup(61012549)
						val empty = Composer.Empty
						if (isFirst) {
							composer.startReplaceGroup(61015136)
							val keyHandlers = handlers
							val handlersChanged = composer.changedInstance(keyHandlers)
							var keyHandler = composer.rememberedValue()
							if (handlersChanged || keyHandler == empty) { keyHandler = KeyEventHandler(keyHandlers, selectedKey, 3); composer.updateRememberedValue(keyHandler) }
							composer.endReplaceGroup()
							modifier = modifier.onKeyEvent(keyHandler as Function1<KeyEvent, Boolean>)
						}
						composer.endReplaceGroup()
						val combinedModifier = focusModifier.then(modifier)
						// Fixed 210 dp value, handed to DrawMediaCard as its Dp argument.
						val dp = 210f
						composer.startReplaceGroup(61038295)
						val clickHandler = onItemClick
						val clickChanged = composer.changed(clickHandler) or composer.changedInstance(item)
						var clickAction = composer.rememberedValue()
						if (clickChanged || clickAction == empty) { clickAction = ItemClickAction(clickHandler, item, 7); composer.updateRememberedValue(clickAction) }
						val onClick = clickAction as Function0<Unit>
						composer.endReplaceGroup()
						composer.startReplaceGroup(61040619)
						val contentRepository = repository
						val itemActionChanged = composer.changedInstance(contentRepository) or composer.changedInstance(item)
						var itemAction = composer.rememberedValue()
						// Media cards take a one-argument item action built from repository and
						// item instead of a favorite toggle; this branch uses kind 0 and the last
						// branch kind 1.
						if (itemActionChanged || itemAction == empty) { itemAction = ItemActionDispatcher(contentRepository, item, 0); composer.updateRememberedValue(itemAction) }
						val onItemAction = itemAction as Function1<Any, Unit>
						composer.endReplaceGroup()
						MediaItemCard.DrawMediaCard(item, onClick, combinedModifier, onItemAction, null, null, Dp(dp), composer, 1769472, 16)
						composer.endReplaceGroup()
						return Unit
					}
				}
			else -> {
					// Every kind not matched above lands here: a media card like kind 2, but with
					// click kind 10 and item-action kind 1.
					val composer = p3 as Composer
					val index = p2 as Int
					var intValue = p4 as Int
					if ((intValue and 6) == 0) intValue = intValue or if (composer.changed(p1)) 4 else 2
					if ((if ((intValue and 48) == 0) intValue or (if (composer.changed(index)) 32 else 16) else intValue) and 147 == 146 && composer.skipping) {
						composer.skipToGroupEnd()
						return Unit
					} else {
						val item = items[index]
						composer.startReplaceGroup(-2110671340)
						val isFirst = index % 5 == 0
						var modifier: Modifier = Modifier
						val focusModifier = if (index == 0) modifier.focusRequester(focusRequester) else modifier
						composer.startReplaceGroup(-760815015)
						val empty = Composer.Empty
						if (isFirst) {
							composer.startReplaceGroup(-760812428)
							val keyHandlers = handlers
							val handlersChanged = composer.changedInstance(keyHandlers)
							var keyHandler = composer.rememberedValue()
							if (handlersChanged || keyHandler == empty) { keyHandler = KeyEventHandler(keyHandlers, selectedKey, 4); composer.updateRememberedValue(keyHandler) }
							composer.endReplaceGroup()
							modifier = modifier.onKeyEvent(keyHandler as Function1<KeyEvent, Boolean>)
						}
						composer.endReplaceGroup()
						val combinedModifier = focusModifier.then(modifier)
						val dp = 210f
						composer.startReplaceGroup(-760789235)
						val clickHandler = onItemClick
						val clickChanged = composer.changed(clickHandler) or composer.changedInstance(item)
						var clickAction = composer.rememberedValue()
						if (clickChanged || clickAction == empty) { clickAction = ItemClickAction(clickHandler, item, 10); composer.updateRememberedValue(clickAction) }
						val onClick = clickAction as Function0<Unit>
						composer.endReplaceGroup()
						composer.startReplaceGroup(-760786848)
						val contentRepository = repository
						val itemActionChanged = composer.changedInstance(contentRepository) or composer.changedInstance(item)
						var itemAction = composer.rememberedValue()
						if (itemActionChanged || itemAction == empty) { itemAction = ItemActionDispatcher(contentRepository, item, 1); composer.updateRememberedValue(itemAction) }
						val onItemAction = itemAction as Function1<Any, Unit>
						composer.endReplaceGroup()
						MediaItemCard.DrawMediaCard(item, onClick, combinedModifier, onItemAction, null, null, Dp(dp), composer, 1769472, 16)
						// Closes the outer group opened at the start of this branch; every started
						// group must be ended before returning.
						composer.endReplaceGroup()
						return Unit
					}
				}
		}
	}
}
