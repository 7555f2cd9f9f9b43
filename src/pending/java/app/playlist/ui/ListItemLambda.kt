/*
 * Renders one lazy-list row in one of four layouts, chosen by an integer kind that is fixed by the
 * secondary constructor used: a credit poster card, an episode row, a media item row, or a genre
 * row with a count. Each constructor packs its arguments into the same seven untyped slots, and
 * ItemContent casts them back according to kind, so a slot means something different in each
 * branch. The lazy list calls invoke with an index, which composes ItemContent for items[index].
 * Clicks, key presses and focus changes go to small action objects built from the row's data and
 * the shared MutableState.
 */
package app.playlist.ui

import android.content.Context
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.playlist.ui.UnavailableItemAction
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.ralretia.player.core.PlaybackRecord
import com.ralretia.player.data.models.EpisodeItem
import com.ralretia.player.data.models.MediaItem
import com.ralretia.player.data.models.SeasonItem
import kotlin.jvm.internal.Lambda
import app.xtream.TmdbPersonCredit

/**
 * The primary constructor is private, so kind always matches the slot layout chosen by one of the
 * four public constructors, and the casts in ItemContent depend on that pairing.
 */
class ListItemLambda private constructor(
    private val kind: Int,
    private val items: List<*>,
    private val source: Any?,
    private val selection: Any?,
    private val callback: Any?,
    private val selectedItem: MutableState<*>,
    private val handler: Any?
) : Lambda<Unit>(4), Function4<LazyItemScope, Int, Composer, Int, Unit> {

    /**
     * Builds kind 1: source holds the last playback record, selection the season, callback the
     * episode click, handler the play function, and selectedItem the series state, which must hold
     * a MediaItem when a row composes.
     */
    constructor(
        episodes: ArrayList<*>,
        lastPlayback: PlaybackRecord?,
        season: SeasonItem,
        onPlay: Function3<*, *, *, *>,
        series: MutableState<*>,
        onEpisodeClick: Function1<*, *>
    ) : this(1, episodes, lastPlayback, season, onEpisodeClick, series, onPlay)

    /**
     * Builds kind 0: source is the cache of available items keyed by string, selection is the
     * focus target of the first card, callback is the item click, handler is the Context, and
     * selectedItem is the focused-index state.
     */
    constructor(
        credits: List<*>,
        availableItems: SnapshotStateMap<String, MediaItem>,
        firstItemFocus: FocusRequester,
        onItemClick: Function1<*, *>,
        context: Context,
        focusedIndex: MutableState<*>
    ) : this(0, credits, availableItems, firstItemFocus, onItemClick, focusedIndex, context)

    /**
     * Builds kind 2: source is the map of focus requesters, selection is the focus target of the
     * first row, callback receives unavailable-item actions, selectedItem is the selected media
     * state, and handler is a separate focus state.
     */
    constructor(
        mediaItems: List<*>,
        firstItemFocus: FocusRequester,
        focusRequesters: Map<*, *>,
        onItemClick: Function1<*, *>,
        selected: MutableState<*>,
        focusState: MutableState<*>
    ) : this(2, mediaItems, focusRequesters, firstItemFocus, onItemClick, selected, focusState)

    /**
     * Builds kind 3: source collects one FocusRequester per genre, selection focuses the first
     * row, callback is the category list handed to the right-key handler, selectedItem holds the
     * selected genre string, and handler is the content area's focus target.
     */
    constructor(
        categories: List<*>,
        categoryFocusRequesters: MutableMap<String, FocusRequester>,
        firstItemFocus: FocusRequester,
        categoryList: List<*>,
        selectedGenre: MutableState<*>,
        contentFocus: FocusRequester
    ) : this(3, categories, categoryFocusRequesters, firstItemFocus, categoryList, selectedGenre, contentFocus)

    // Runs the composable item content on the composer supplied by the lazy list.
    override fun invoke(itemScope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        // Only index picks the row; the item scope and the incoming changed flags are not passed
        // on, and the content is run with a changed mask of 0.
        val content: @Composable () -> Unit = { ItemContent(index) }
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit).invoke(composer, 0)
    }

    @Suppress("UNCHECKED_CAST")
    @Composable
    private fun ItemContent(index: Int) {

        // Only 0, 1 and 2 are matched explicitly, so every other kind, including 3, falls through
        // to the genre row.
        when (kind) {

            0 -> {
                val credit = items[index] as TmdbPersonCredit
                val context = handler as Context
                val interactionSource = remember { MutableInteractionSource() }
                val isFocused = interactionSource.collectIsFocusedAsState()

                // The effect is keyed on the focus flag, so it restarts each time this card gains
                // or loses focus and passes the index and the focused-index state to the
                // coroutine.
                LaunchedEffect(isFocused.value, block = IndexUpdateCoroutine(index, isFocused, selectedItem, null))

                // Vérifier si ce média existe dans cache
                val availableItems = source as SnapshotStateMap<String, MediaItem>
                // Lookup tries three keys in order and stops at the first hit: id and media type
                // joined by an underscore (id 550 with type "movie" gives "550_movie"), then the
                // title, then the original title only if it is not null.
                val cachedItem = availableItems["${credit.id}_${credit.mediaType}"]
                    ?: availableItems[credit.title]
                    ?: credit.originalTitle?.let { availableItems[it] }
                val inCache = cachedItem != null

                // Only the first card attaches the shared first-item focus target. Clip comes
                // before background so the fill takes the rounded shape, and padding comes last so
                // the whole card, padding included, stays clickable. The interaction source makes
                // the card focusable and feeds isFocused, which drives the scale, fill, border and
                // title color; indication is null, so these are the only visible focus cue.
                Column(
                    modifier = (if (index == 0) Modifier.focusRequester(selection as FocusRequester) else Modifier)
                        .width(115.dp)
                        .scale(if (isFocused.value) 1.06f else 1.0f)
                        .clip(RoundedCornerShape(8.dp))
                        .background(Color(if (isFocused.value) 0x33FFFFFF else 0x15FFFFFF))
                        .border(
                            width = if (isFocused.value) 3.5.dp else 0.dp,
                            color = if (isFocused.value) Color(0xFFFFD700) else Color.Transparent,
                            shape = RoundedCornerShape(8.dp)
                        )
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null,
                            onClick = CreditClickAction(index, cachedItem, callback as Function1<*, *>, context, credit, selectedItem)
                        )
                        .padding(6.dp)
                ) {
                    // The poster area has a fixed height of 150 dp with a dark fill, so cards line
                    // up even when no image loads.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(150.dp)
                            .clip(RoundedCornerShape(6.dp))
                            .background(Color(0xFF0F172A))
                    ) {

                        // A null or blank poster URL skips the image request and leaves only the
                        // dark fill.
                        if (!credit.posterUrl.isNullOrBlank()) {
                            // Requesting a 240 by 360 image keeps decoded bitmaps small; Crop then
                            // fills the 150 dp box and trims any overflow.
                            val imageRequest = ImageRequest.Builder(context)
                                .data(credit.posterUrl)
                                .size(240, 360) // ✅ Thumbnail à 240x360
                                .crossfade(true)
                                .build()

                            AsyncImage(
                                model = imageRequest,
                                contentDescription = credit.title,
                                modifier = Modifier.fillMaxSize(),
                                contentScale = ContentScale.Crop
                            )
                        }

                        // Badge "Dispo" si trouvé
                        if (inCache) {
                            // Aligned to the top end inside the poster Box, so the badge sits over
                            // the image corner.
                            Box(
                                modifier = Modifier
                                    .align(Alignment.TopEnd)
                                    .padding(4.dp)
                                    .background(Color(0xFF10B981), RoundedCornerShape(4.dp))
                                    .padding(horizontal = 6.dp)
                            ) {
                                Text(
                                    "✓ Dispo",
                                    fontSize = 9.sp,
                                    color = Color.White,
                                    fontWeight = FontWeight.Bold
                                )
                            }
                        }
                    }

                    Spacer(Modifier.height(6.dp))

                    Text(
                        text = credit.title,
                        fontSize = 12.sp,
                        color = if (isFocused.value) Color(0xFFFFD700) else Color.White,  // ✅ Jaune si focusé
                        fontWeight = FontWeight.Bold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }

            1 -> {
                val ep = items[index] as EpisodeItem
                val progress = source as PlaybackRecord?
                val season = selection as SeasonItem
                
                // Only the episode that matches the record on both season and episode number is
                // marked: a record at season 2 episode 5 marks episode 5 of season 2 but not
                // episode 4 or episode 6, and a null record marks nothing.
                val isCompleted = progress != null &&
                    progress.seasonNumber == season.seasonNumber &&
                    progress.episodeNumber == ep.episodeNumber
                
                // The series id comes from the shared state at composition time, and the click
                // action gets the play function, season, episode, click callback and series state,
                // so it can act without looking the row up again.
                EpisodeRow(
                    seriesId = (selectedItem.value as MediaItem).id,
                    seasonNumber = season.seasonNumber,
                    episode = ep,
                    isCompleted = isCompleted,
                    onEpisodeClick = EpisodeClickAction(handler as Function3<*, *, *, *>, season, ep, callback as Function1<*, *>, selectedItem as MutableState<MediaItem>)
                )
                // Spacing sits after each row inside the item, so the last episode also gets 8 dp
                // below it.
                Spacer(Modifier.height(8.dp))
            }

            2 -> {

                // A null selected value yields null, which never equals the item id, so no row
                // shows as selected.
                val item = items[index] as MediaItem

                // selectedItem peut être null
                val isSelected =
                    (selectedItem.value as MediaItem?)?.id == item.id


                // FocusRequester UNIQUEMENT sur le premier item
                val modifier =
                    if (index == 0) {

                        // Attaching the shared focus target only at index 0 gives the list one
                        // entry point for focus.
                        Modifier
                            .focusRequester(selection as FocusRequester)

                    } else {

                        Modifier
                    }


                // Selection and the right-key action are separate objects: selecting writes this
                // item into the shared state, while the right-key action passes the item to the
                // callback. The key handler gets the focus-requester map and the focus state.
                ItemActions(
                    item = item,
                    index = index,
                    isSelected = isSelected,

                    onSelected = MediaItemSelectAction(item, selectedItem as MutableState<MediaItem?>, 0),

                    onRightPressed = UnavailableItemAction(callback as Function1<*, *>, item, 6),

                    // Gestion télécommande
                    modifier = modifier.onKeyEvent(KeyEventHandler(source as Map<*, *>, handler as MutableState<*>, 2))

                )
            }

            else -> {

                // Each category is a pair of genre name and item count; a pair with a different
                // shape throws on the casts below.
                val category = items[index] as Pair<*, *>

                val genre = category.first as String

                // Going through Number accepts an Int or a Long count.
                val count = (category.second as Number).toInt()

                // The match ignores case, so "Action" matches a selected "action", and a null
                // selection never matches.
                val isSelected =
                    genre.equals(
                        selectedItem.value as String?,
                        ignoreCase = true)

                val interactionSource = remember { MutableInteractionSource() }

                val isFocused = interactionSource.collectIsFocusedAsState()

                // Focus takes priority over selection, so a focused selected row shows the
                // stronger fill, and the color change is animated instead of immediate.
                val backgroundColor =
                    animateColorAsState(

                        targetValue = when {

                            isFocused.value ->
                                Color(0x33FFD700)


                            isSelected ->
                                Color(0x22FFD700)


                            else ->
                                Color.Transparent
                        },

                        label = "live_cat_bg"
                    )

                // The requester is remembered per genre and written into the shared map each time
                // the row composes, so other code can move focus to a genre by name. The row at
                // index 0 attaches the shared first-item target instead of this one.
                val focusRequester = remember(genre) { FocusRequester() }

                (source as MutableMap<String, FocusRequester>)[genre] = focusRequester

                // The key handler gets the category list and the content focus target; clicking
                // writes this genre into the selected-genre state. Border width rises from 0 to 1
                // dp when selected and to 2 dp when focused.
                Row(

                    modifier = Modifier.fillMaxWidth()

                        .height(40.dp)

                        .clip(RoundedCornerShape(6.dp))

                        .background(backgroundColor.value)

                        .border(
                            width = if (isFocused.value) 2.dp else if (isSelected) 1.dp else 0.dp,
                            color = if (isFocused.value) Color(0xFFFFD700) else if (isSelected) Color(0x66FFD700) else Color.Transparent,
                            shape = RoundedCornerShape(6.dp)
                        )

                        .focusRequester(if (index == 0) selection as FocusRequester else focusRequester)

                        .onKeyEvent(DpadRightHandler(callback as List<*>, handler as FocusRequester, 0))

                        .clickable(
                            interactionSource = interactionSource,
                            indication = null,
                            onClick = StringStateSetter(genre, selectedItem, 0)
                        )

                        .padding(horizontal = 10.dp),

                    verticalAlignment = Alignment.CenterVertically,

                    horizontalArrangement = Arrangement.SpaceBetween

                ) {

                    // The weight lets the genre name take the leftover width and end in an
                    // ellipsis, so a long name never pushes the count out of the row.
                    Text(

                        text = genre,

                        color = if (isSelected || isFocused.value)
                            Color(0xFFFFD700)
                        else
                            Color(0xFFCBD5E1),

                        fontSize = 13.sp,

                        fontWeight = if (isSelected || isFocused.value) FontWeight.Bold else FontWeight.Normal,

                        maxLines = 1,

                        overflow = TextOverflow.Ellipsis,

                        modifier = Modifier.weight(1f)

                    )



                    // With no weight, the count is measured at its natural width and stays whole
                    // at the row's end.
                    Text(

                        text = count.toString(),

                        fontSize = 12.sp,

                        fontWeight = FontWeight.Medium,

                        color = if (isSelected || isFocused.value)
                            Color(0xFFFFD700)
                        else
                            Color(0xFF64748B)

                    )

                }

            }

        }

    }
}
