/*
 * Draws the detail header for one media item: a poster loaded from coverUrl next to a column with
 * the title, a rating badge, a metadata line, a clipped summary and a row of play, optional
 * trailer and favorite buttons. invoke is a composable the caller runs inside a lazy list item,
 * and all data comes in through the constructor. The MutableState fields are read while composing
 * or clicking, so a change to them redraws the header or affects the next click. Every button acts
 * on selectedItemState's current item rather than on mediaItem. Each button's look follows its own
 * focus flag.
 */
package app.playlist.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.ralretia.player.core.PlaybackRecord
import com.ralretia.player.core.ThemeTokens
import com.ralretia.player.data.models.MediaItem
import app.xtream.TmdbMediaInfo

/**
 * When the play button fires, playbackRecord is used before currentRecord, and playingState is
 * read only at that moment. context is used only to start the trailer activity. summary,
 * releaseYear and ratingText are shown exactly as given.
 */
class MediaItemContent(val coverUrl: String, val mediaItem: MediaItem, val colors: ThemeTokens, val summary: String, val tmdbInfoState: MutableState<TmdbMediaInfo?>, val releaseYear: String, val ratingText: String, val focusRequester: FocusRequester, val selectedItemState: MutableState<MediaItem?>, val currentRecord: PlaybackRecord?, val playingState: MutableState<Boolean>, val onPlay: (MediaItem, PlaybackRecord?, Boolean) -> Unit, val onItemPlayed: (MediaItem) -> Unit, val context: Context, val onToggleFavorite: (MediaItem) -> Unit, val playbackRecord: PlaybackRecord?)
{
    @Composable
    operator fun invoke(itemScope: LazyItemScope)
    {
        // Reading tmdbInfoState.value here ties this composition to that state, so when the info
        // arrives the title and the trailer button are redrawn. The title falls back to
        // mediaItem.title while the info or its title is null. For example, with null info and an
        // item titled "Heat", the header shows "Heat".
        val tmdbInfo = tmdbInfoState.value
        val title = tmdbInfo?.title ?: mediaItem.title

        // Top alignment keeps the poster and the text column flush at the top even though the
        // column's height depends on the title and summary length.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(28.dp),
            verticalAlignment = Alignment.Top
        ) {

            // Poster
            Box(
                modifier = Modifier
                    .width(180.dp)
                    .height(270.dp)
                    .shadow(16.dp, RoundedCornerShape(12.dp))
                    .clip(RoundedCornerShape(12.dp))
                    .background(Color(0xFF0F172A))
            ) {

                // Coil is asked for a 360 by 540 pixel image, which has the same 2:3 ratio as the
                // 180 by 270 dp box. Crop fills the box and trims any overflow. Because the clip
                // comes before the background in the box's modifier chain, both the placeholder
                // background and the loaded image get rounded corners.
                AsyncImage(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(coverUrl)
                        .crossfade(true)
                        .size(360, 540)
                        .build(),
                    contentDescription = mediaItem.title,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )

            }

            // weight(1f) gives this column all the width left after the fixed 180dp poster and the
            // 28dp gap.
            Column(modifier = Modifier.weight(1f)) {

                // No maxLines is set here, so a long title wraps onto as many lines as it needs
                // and pushes everything below it down.
                Text(
                    text = title,
                    color = colors.textPrimary,
                    fontSize = 32.sp,
                    fontWeight = FontWeight.Bold
                )

                Spacer(modifier = Modifier.height(10.dp))

                Row(
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.CenterVertically
                )
                {

                    // Rating badge
                    Box(
                        modifier = Modifier
                            .background(colors.primaryAccent, RoundedCornerShape(4.dp))
                            .padding(horizontal = 8.dp, vertical = 3.dp),
                        contentAlignment = Alignment.Center
                    ) {

                        // The badge is always drawn. When ratingText is empty, only the star is
                        // shown.
                        Row(verticalAlignment = Alignment.CenterVertically) {

                            Icon(
                                imageVector = Icons.Filled.Star,
                                contentDescription = null,
                                modifier = Modifier.size(14.dp),
                                tint = Color(0xFFFFD700)
                            )

                            Spacer(modifier = Modifier.width(4.dp))

                            Text(
                                text = ratingText,
                                color = Color.White,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Medium
                            )

                        }

                    }

                    // Genre falls back to categoryName when genre is blank. When both are blank
                    // the result is null, and listOfNotNull leaves it out.
                    val genre = mediaItem.genre.takeIf { it.isNotBlank() }
                        ?: mediaItem.categoryName.takeIf { it.isNotBlank() }

                    val duration = mediaItem.duration.takeIf { it.isNotBlank() }

                    // Only non-blank parts are joined. For example, year "2019", a blank genre,
                    // category "Drama" and a blank duration give "2019 • Drama". If all three are
                    // blank, the result is an empty string.
                    val meta = listOfNotNull(
                        releaseYear.takeIf { it.isNotBlank() },
                        genre,
                        duration,
                    ).joinToString(" • ")

                    Text(
                        text = meta,
                        color = colors.textSecondary,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Light
                    )

                }

                Spacer(modifier = Modifier.height(14.dp))

                // The summary is cut to four lines and ends with an ellipsis, which keeps the
                // button row at a bounded height below it.
                Text(
                    text = summary,
                    color = colors.textSecondary,
                    fontSize = 14.sp,
                    lineHeight = 22.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 4
                )

                Spacer(modifier = Modifier.height(22.dp))

                Row(
                    horizontalArrangement = Arrangement.spacedBy(14.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    // remember keeps the same interaction source across recompositions. A new
                    // source on each pass would start with no focus interactions, so the focused
                    // flag would read false.
                    val playInteraction = remember { MutableInteractionSource() }
                    val playFocused by playInteraction.collectIsFocusedAsState()

                    val favoriteInteraction = remember { MutableInteractionSource() }
                    val favoriteFocused by favoriteInteraction.collectIsFocusedAsState()

                    val trailerInteraction = remember { MutableInteractionSource() }
                    val trailerFocused by trailerInteraction.collectIsFocusedAsState()

                    // focusRequester is attached to this button, so whoever holds that requester
                    // can move focus here once the button is composed. The click reads
                    // selectedItemState when it happens and does nothing while that state is null.
                    Button(
                        onClick = {
                            val item = selectedItemState.value
                            if (item != null)
                            {
                                // onItemPlayed runs before onPlay. The record passed on is
                                // playbackRecord when it is non-null and currentRecord otherwise.
                                // For example, a null playbackRecord with a set currentRecord
                                // passes currentRecord.
                                onItemPlayed(item)
                                onPlay(item, playbackRecord ?: currentRecord, playingState.value)
                            }
                        },
                        modifier = Modifier
                            .height(44.dp)
                            .focusRequester(focusRequester),
                        shape = RoundedCornerShape(8.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = colors.primaryAccent,
                            contentColor = Color.White
                        ),
                        border = if (playFocused) BorderStroke(3.dp, colors.focusBorder) else null,
                        interactionSource = playInteraction
                    ) {
                        // While the button is focused, the icon tint switches from white to
                        // textPrimary, alongside the 3dp focus border set above.
                        Icon(
                            imageVector = Icons.Filled.PlayArrow,
                            contentDescription = null,
                            tint = if (playFocused) colors.textPrimary else Color.White
                        )
                    }

                    // Only shown when the TMDB info carries a link
                    val trailerUrl = tmdbInfoState.value?.trailerUrl
                    // The button exists only when the info holds a trailer URL at composition
                    // time. The click re-reads the state, so it does nothing if the URL or the
                    // selected item has since become null.
                    if (trailerUrl != null)
                    {
                        OutlinedButton(
                            onClick = {
                                val url = tmdbInfoState.value?.trailerUrl
                                if (url != null && selectedItemState.value != null)
                                {
                                    // ACTION_VIEW hands the parsed URL to whichever installed app
                                    // handles it, outside this screen.
                                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                                }
                            },
                            modifier = Modifier.height(44.dp),
                            shape = RoundedCornerShape(8.dp),
                            colors = ButtonDefaults.outlinedButtonColors(
                                contentColor = if (trailerFocused) colors.focusBorder else colors.textPrimary
                            ),
                            border = BorderStroke(
                                if (trailerFocused) 3.dp else 1.dp,
                                if (trailerFocused) colors.focusBorder else Color(0x44FFFFFF)
                            ),
                            interactionSource = trailerInteraction
                        ) {
                            Icon(
                                imageVector = Icons.Filled.Info,
                                contentDescription = null,
                                tint = if (trailerFocused) colors.focusBorder else colors.textPrimary
                            )
                        }
                    }

                    // The favorite button is always shown. It passes the selected item to
                    // onToggleFavorite and keeps no favorite flag of its own, so its icon looks
                    // the same whether or not the item is a favorite.
                    OutlinedButton(
                        onClick = {
                            selectedItemState.value?.let { onToggleFavorite(it) }
                        },
                        modifier = Modifier.height(44.dp),
                        shape = RoundedCornerShape(8.dp),
                        colors = ButtonDefaults.outlinedButtonColors(
                            contentColor = if (favoriteFocused) colors.focusBorder else colors.textPrimary
                        ),
                        border = BorderStroke(
                            if (favoriteFocused) 3.dp else 1.dp,
                            if (favoriteFocused) colors.focusBorder else Color(0x33FFFFFF)
                        ),
                        interactionSource = favoriteInteraction
                    ) {
                        Icon(
                            imageVector = Icons.Filled.Favorite,
                            contentDescription = null,
                            tint = if (favoriteFocused) colors.focusBorder else colors.textPrimary
                        )
                    }

                }

            }

        }

        // This adds 28dp of empty height after the whole header row.
        Spacer(modifier = Modifier.height(28.dp))
    }
}
