/*
 * Renders an actor's filmography screen with three parts: a header, a large detail panel for one
 * selected credit drawn over its backdrop, and a horizontal row of credit posters that picks which
 * credit the panel shows. Tapping a poster changes the stored selection index. That re-keys the
 * detail state and starts a fresh TMDb media fetch for that credit. A separate effect matches
 * every credit by title against the repository's movies and series and stores each hit in a shared
 * map. That map decides whether the panel offers play and details actions or only an unavailable
 * notice, and whether a long press on a poster does anything. While the credit list is empty, the
 * function returns early with either a loading view or an empty message, each holding a back
 * button.
 */
@file:JvmName("ActorDetailScreenKt")

package app.playlist.ui

import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.ralretia.player.core.LocalThemeTokens
import com.ralretia.player.data.models.MediaItem
import com.ralretia.player.data.repository.ContentRepository
import app.xtream.TmdbCastMember
import app.xtream.TmdbMediaInfo
import app.xtream.TmdbPersonCredit
import app.xtream.TmdbClient
import app.actions.YouTubeTrailerAction
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Three layouts are chosen from isLoading and credits. Loading with no credits shows a spinner,
 * and not loading with no credits shows an empty message. Any non-empty list shows the full
 * screen, even while isLoading is still true. onPlayMedia and onSecondary only ever receive items
 * found in the local library, never a TMDb credit.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ActorDetailContent(
    actor: TmdbCastMember,
    credits: List<TmdbPersonCredit>,
    repository: ContentRepository?,
    onBack: () -> Unit,
    onPlayMedia: (MediaItem) -> Unit,
    onSecondary: (MediaItem) -> Unit,
    isLoading: Boolean,
    modifier: Modifier = Modifier,
) {
    val themeColors = LocalThemeTokens.current
    val context = LocalContext.current
    // The system back gesture goes to the same onBack callback that the visible back buttons call,
    // in every layout.
    BackHandler { onBack() }
    // Index of the selected credit in the list
    var selectedMovieId by remember { mutableStateOf(0) }

    // An out-of-range index falls back to the first credit instead of giving null. With three
    // credits and a stored index of 5, getOrNull returns null and the first credit is shown. The
    // index is not reset when credits change, so after a reload it may point at a different
    // credit. Only an empty list makes this value null.
    val resolvedCredit = credits.getOrNull(selectedMovieId) ?: credits.firstOrNull()
    // Keyed on the credit id and media type, so switching credits resets the details to null. The
    // previous credit's backdrop, overview and trailer are not shown while the new fetch runs.
    val movieDetails = remember(resolvedCredit?.id, resolvedCredit?.mediaType) { mutableStateOf<TmdbMediaInfo?>(null) }
    // A null repository is replaced by an empty flow, so the library is empty and no credit can
    // match. The panel then always shows the unavailable button.
    val localMovies by (repository?.movies ?: MutableStateFlow(emptyList<MediaItem>())).collectAsState()
    val localSeries by (repository?.series ?: MutableStateFlow(emptyList<MediaItem>())).collectAsState()
    // Maps a key built from a credit's id and media type to the library item matched for it.
    // Entries are only added, never removed. The map is remembered without keys, so it survives
    // changes to the credit list.
    val tmdbMatchCache = remember { mutableStateMapOf<String, MediaItem>() }

    // Match the credits against the local library
    LaunchedEffect(credits, localMovies.size, localSeries.size) {
        // The effect reruns when the credits list or either library size changes; a library update
        // that swaps items but keeps both sizes does not rerun it. Movies come before series in
        // the combined list, so when both hold a title the movie wins, because firstOrNull stops
        // at the first hit.
        val library = localMovies + localSeries
        // Matching is by whole title, ignoring case. It tries the credit's title first, then its
        // original title when that is present. No partial or fuzzy comparison is done, so a title
        // that differs by punctuation or a suffix finds nothing.
        credits.forEach { credit ->
            val match = library.firstOrNull { it.title.equals(credit.title, ignoreCase = true) }
                ?: credit.originalTitle?.let { original ->
                    library.firstOrNull { it.title.equals(original, ignoreCase = true) }
                }
            if (match != null) {
                // Joining id and media type with an underscore keeps a movie and a series that
                // share a numeric id in separate entries. A credit with no match leaves any
                // earlier entry under its key untouched.
                tmdbMatchCache["${credit.id}_${credit.mediaType}"] = match
            }
        }
    }

    // Looks up the match for the selected credit. The id and media type key is the one the
    // matching effect writes. The title and original title lookups are tried after it and use the
    // raw strings as keys.
    val matchedItem = resolvedCredit?.let { credit ->
        tmdbMatchCache["${credit.id}_${credit.mediaType}"]
            ?: tmdbMatchCache[credit.title]
            ?: credit.originalTitle?.let { tmdbMatchCache[it] }
    }

    // Changing the credit cancels the previous fetch, so a slow response for an earlier credit
    // cannot overwrite the state. That state is also a fresh instance per id and media type.
    LaunchedEffect(resolvedCredit?.id, resolvedCredit?.mediaType) {
        // With an empty credit list there is nothing to fetch, and the details stay null.
        val credit = resolvedCredit ?: return@LaunchedEffect
        // The result is stored as returned, so a null from the client keeps every value derived
        // below on its fallback.
        movieDetails.value = TmdbClient.getMediaInfo(context, credit.id, credit.mediaType)
    }

    // One requester is shared by the back button of both empty layouts and by the first poster of
    // the full layout. Only the layout currently composed attaches it.
    val focusRequester = remember { FocusRequester() }
    // Focus is requested again whenever the loading flag or the number of credits changes, which
    // is when the screen may switch between its three layouts.
    LaunchedEffect(isLoading, credits.size) {
        // requestFocus throws when no focus node is attached, for example when the first poster
        // has not been composed yet. runCatching drops that failure and leaves focus where it is.
        runCatching { focusRequester.requestFocus() }
    }

    // Before the details arrive, the backdrop uses the credit's poster. The crossfade below
    // therefore runs a second time when the fetched backdrop URL replaces it.
    val backdropUrl = movieDetails.value?.backdropUrl ?: resolvedCredit?.posterUrl
    val posterUrl = movieDetails.value?.posterUrl ?: resolvedCredit?.posterUrl
    // A blank overview counts as missing and falls back to a generic sentence built from the
    // actor's name.
    val detailsOverview = movieDetails.value?.overview?.takeIf { it.isNotBlank() }
        ?: "Découvrez ce chef-d'œuvre cinématographique avec ${actor.name}."
    // A rating of zero or below is treated as absent.
    val detailsRating = movieDetails.value?.rating?.takeIf { it > 0.0 }
    // Formats the rating to two decimals, so 8.234 becomes 8.23. With no usable rating the text
    // falls back to 7.50. String.format uses the default locale, so where the decimal separator is
    // a comma this yields 8,23.
    val ratingText = detailsRating?.let { String.format("%.2f", it) } ?: "7.50"
    // Prefers the fetched release date, then the credit's own date, then a fixed fallback string.
    val releaseNoteText = movieDetails.value?.releaseDate?.takeIf { it.isNotBlank() }
        ?: resolvedCredit?.releaseDate
        ?: "2024"
    // Read only by the avatar in the two empty layouts; the full layout does not show the actor's
    // picture.
    val profileUrl = actor.profileUrl

    // Loading with nothing to show yet gives an avatar when one is available, a spinner and a back
    // button. The early return keeps the full layout below out of this composition.
    if (isLoading && credits.isEmpty()) {
        Box(
            modifier = modifier
                .fillMaxSize()
                .background(Color(0xFF060913)),
            contentAlignment = Alignment.Center,
        ) {
            Column(
                modifier = Modifier.padding(32.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // A null or blank profile URL omits the avatar here, with no placeholder.
                if (!profileUrl.isNullOrBlank()) {
                    // The image is decoded at 160 by 160 pixels for an 80 dp circle, which is two
                    // pixels per dp.
                    AsyncImage(
                        model = ImageRequest.Builder(context)
                            .data(profileUrl)
                            .size(160, 160)
                            .crossfade(true)
                            .build(),
                        contentDescription = actor.name,
                        modifier = Modifier
                            .size(80.dp)
                            .clip(CircleShape)
                            .border(2.dp, Color(0xFFFFD700), CircleShape),
                        contentScale = ContentScale.Crop,
                    )
                    Spacer(modifier = Modifier.height(18.dp))
                }
                CircularProgressIndicator(
                    modifier = Modifier.size(36.dp),
                    color = Color(0xFFFFD700),
                    strokeWidth = 3.5.dp,
                )
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    text = "Recherche des films de ${actor.name}...",
                    color = Color.White,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Bold,
                )
                Spacer(modifier = Modifier.height(6.dp))
                Text(
                    text = "Chargement de la filmographie et métadonnées TMDb...",
                    color = Color(0xFF94A3B8),
                    fontSize = 13.sp,
                )
                Spacer(modifier = Modifier.height(24.dp))
                // The button's focus state drives its border: 3 dp in the accent color when
                // focused, zero width and transparent otherwise.
                val backInteraction = remember { MutableInteractionSource() }
                val backFocused by backInteraction.collectIsFocusedAsState()
                // This button carries the shared focus requester, so the focus effect above lands
                // here whenever this layout is shown.
                Button(
                    onClick = onBack,
                    modifier = Modifier
                        .focusRequester(focusRequester)
                        .border(
                            if (backFocused) 3.dp else 0.dp,
                            if (backFocused) Color(0xFFFFD700) else Color.Transparent,
                            RoundedCornerShape(8.dp),
                        ),
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF334155)),
                    interactionSource = backInteraction,
                ) {
                    Text(text = "Retour")
                }
            }
        }
        // Returning here ends this composition pass, so the full layout below is not emitted.
        return
    }

    // Loading has finished with no credits. The structure matches the loading view, but a message
    // takes the place of the spinner.
    if (!isLoading && credits.isEmpty()) {
        Box(
            modifier = modifier
                .fillMaxSize()
                .background(Color(0xFF060913)),
            contentAlignment = Alignment.Center,
        ) {
            Column(
                modifier = Modifier.padding(36.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Unlike the loading view, a missing profile URL shows a person icon here instead
                // of nothing.
                if (!profileUrl.isNullOrBlank()) {
                    AsyncImage(
                        model = ImageRequest.Builder(context)
                            .data(profileUrl)
                            .size(160, 160)
                            .crossfade(true)
                            .build(),
                        contentDescription = actor.name,
                        modifier = Modifier
                            .size(80.dp)
                            .clip(CircleShape)
                            .border(2.dp, Color(0xFF64748B), CircleShape),
                        contentScale = ContentScale.Crop,
                    )
                    Spacer(modifier = Modifier.height(18.dp))
                } else {
                    Icon(
                        imageVector = Icons.Default.Person,
                        contentDescription = null,
                        modifier = Modifier.size(56.dp),
                        tint = Color(0xFF64748B),
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                }
                Text(
                    text = "Filmographie de ${actor.name}",
                    color = Color.White,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                )
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = "Aucune œuvre n'a pu être récupérée pour cet acteur ou la liste est indisponible.",
                    color = Color(0xFF94A3B8),
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center,
                )
                Spacer(modifier = Modifier.height(24.dp))
                val backInteraction = remember { MutableInteractionSource() }
                val backFocused by backInteraction.collectIsFocusedAsState()
                // This back button also takes the shared focus requester and uses the same focus
                // border as the loading view's button.
                Button(
                    onClick = onBack,
                    modifier = Modifier
                        .focusRequester(focusRequester)
                        .border(
                            if (backFocused) 3.dp else 0.dp,
                            if (backFocused) Color(0xFFFFD700) else Color.Transparent,
                            RoundedCornerShape(8.dp),
                        ),
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF2563EB)),
                    interactionSource = backInteraction,
                ) {
                    Text(text = "Retour")
                }
            }
        }
        // Returning here again keeps the full layout out of the composition.
        return
    }

    // Children of this Box are drawn in order: the backdrop at the bottom, the gradient over it,
    // and the content on top.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(Color(0xFF060913)),
    ) {
        // Crossfade keys on the URL string. The 400 ms fade runs when the URL changes from the
        // poster fallback to the fetched backdrop, and again when the selected credit changes.
        Crossfade(
            targetState = backdropUrl,
            animationSpec = tween(400),
            label = "backdrop_fade",
        ) { url ->
            AsyncImage(
                model = ImageRequest.Builder(context)
                    .data(url)
                    .crossfade(true)
                    .build(),
                contentDescription = resolvedCredit?.title,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        }
        // The gradient's alpha rises from top to bottom. It darkens the backdrop most behind the
        // filmography row so the light text stays readable.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        listOf(Color(0x99000000), Color(0xCC060913), Color(0xF5060913))
                    )
                )
        )
        // SpaceBetween pins the header to the top and the filmography to the bottom. The detail
        // row in between takes the remaining height through weight(1f).
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 36.dp, vertical = 20.dp),
            verticalArrangement = Arrangement.SpaceBetween,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The icon button gets a translucent fill and a 2 dp circular border only while
                // focused.
                val backInteraction = remember { MutableInteractionSource() }
                val backFocused by backInteraction.collectIsFocusedAsState()
                IconButton(
                    onClick = onBack,
                    modifier = Modifier
                        .clip(CircleShape)
                        .background(if (backFocused) Color(0x44FFFFFF) else Color.Transparent)
                        .border(
                            if (backFocused) 2.dp else 0.dp,
                            if (backFocused) Color(0xFFFFD700) else Color.Transparent,
                            CircleShape,
                        ),
                    interactionSource = backInteraction,
                ) {
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                        contentDescription = "Retour",
                        tint = Color.White,
                    )
                }
                // The badge counts every credit, whether or not it has a local match.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = actor.name,
                        color = Color.White,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    Box(
                        modifier = Modifier
                            .background(Color(0xFFFFD700).copy(alpha = 0.2f), RoundedCornerShape(4.dp))
                            .border(1.dp, Color(0xFFFFD700).copy(alpha = 0.6f), RoundedCornerShape(4.dp))
                            .padding(horizontal = 8.dp, vertical = 2.dp),
                    ) {
                        Text(
                            text = "${credits.size} Œuvres",
                            color = Color(0xFFFFD700),
                            fontSize = 11.sp,
                            fontWeight = FontWeight.Bold,
                        )
                    }
                }
            }

            // Always true at this point, because the early returns covered the empty list. The
            // check gives the block a non-null resolvedCredit.
            if (resolvedCredit != null) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .padding(vertical = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(28.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The poster frame is 150 by 225 dp, and the request below asks for 300 by 450
                    // pixels, twice the frame in each dimension.
                    Box(
                        modifier = Modifier
                            .width(150.dp)
                            .height(225.dp)
                            .shadow(16.dp, RoundedCornerShape(12.dp))
                            .clip(RoundedCornerShape(12.dp))
                            .background(Color(0xFF0F172A)),
                    ) {
                        // posterUrl prefers the fetched poster over the credit's own, so the image
                        // may swap once the details arrive.
                        AsyncImage(
                            model = ImageRequest.Builder(context)
                                .data(posterUrl)
                                .crossfade(true)
                                .size(300, 450)
                                .build(),
                            contentDescription = resolvedCredit.title,
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.Crop,
                        )
                    }
                    Column(
                        modifier = Modifier.weight(1f),
                    ) {
                        Text(
                            text = resolvedCredit.title,
                            color = Color.White,
                            fontSize = 28.sp,
                            fontWeight = FontWeight.ExtraBold,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                        Spacer(modifier = Modifier.height(4.dp))
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(12.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Text(
                                text = releaseNoteText,
                                color = Color(0xFF94A3B8),
                                fontSize = 13.sp,
                                fontWeight = FontWeight.Medium,
                            )
                            Row(
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                // Five stars on a ten-point rating
                                for (index in 0 until 5) {
                                    // Parses the rating text back to a number. The comma
                                    // replacement undoes a locale that formatted the decimal with
                                    // a comma, and 7.0 is used if parsing still fails. A star is
                                    // lit when its index is below half the rating, truncated. For
                                    // 7.50, half is 3.75, truncated to 3, which lights stars 0 to
                                    // 2; 10.00 lights all five.
                                    val ratingValue = ratingText.replace(',', '.').toDoubleOrNull() ?: 7.0
                                    Icon(
                                        imageVector = Icons.Default.Star,
                                        contentDescription = null,
                                        modifier = Modifier.size(15.dp),
                                        tint = if (index < (ratingValue / 2.0).toInt()) Color(0xFFFFD700) else Color(0x44FFFFFF),
                                    )
                                }
                                Spacer(modifier = Modifier.width(6.dp))
                                Text(
                                    text = ratingText,
                                    color = Color.White,
                                    fontSize = 12.sp,
                                    fontWeight = FontWeight.Bold,
                                )
                            }
                        }
                        Spacer(modifier = Modifier.height(10.dp))
                        // The overview is cut with an ellipsis after three lines so the panel
                        // keeps its height.
                        Text(
                            text = detailsOverview,
                            color = Color(0xFFCBD5E1),
                            fontSize = 13.sp,
                            lineHeight = 20.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 3,
                        )
                        Spacer(modifier = Modifier.height(16.dp))
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(12.dp),
                        ) {
                            // The play source is shared by the play and unavailable buttons, so
                            // whichever one is shown gets the same focus border.
                            val playInteraction = remember { MutableInteractionSource() }
                            val playFocused by playInteraction.collectIsFocusedAsState()
                            val secondaryInteraction = remember { MutableInteractionSource() }
                            val secondaryFocused by secondaryInteraction.collectIsFocusedAsState()
                            val trailerInteraction = remember { MutableInteractionSource() }
                            val trailerFocused by trailerInteraction.collectIsFocusedAsState()
                            // Play and details appear only when the selected credit matched a
                            // library item. Both pass that library item, not the credit, to the
                            // callbacks.
                            if (matchedItem != null) {
                                Button(
                                    onClick = { onPlayMedia(matchedItem) },
                                    modifier = Modifier.height(42.dp),
                                    shape = RoundedCornerShape(8.dp),
                                    colors = ButtonDefaults.buttonColors(
                                        containerColor = Color(0xFF10B981),
                                        contentColor = Color.White,
                                    ),
                                    border = if (playFocused) BorderStroke(3.dp, Color(0xFFFFD700)) else null,
                                    interactionSource = playInteraction,
                                ) {
                                    Text(text = "Lecture")
                                }
                                Button(
                                    onClick = { onSecondary(matchedItem) },
                                    modifier = Modifier.height(42.dp),
                                    shape = RoundedCornerShape(8.dp),
                                    colors = ButtonDefaults.buttonColors(
                                        containerColor = Color(0xFF2563EB),
                                        contentColor = Color.White,
                                    ),
                                    border = if (secondaryFocused) BorderStroke(3.dp, Color(0xFFFFD700)) else null,
                                    interactionSource = secondaryInteraction,
                                ) {
                                    Text(text = "Détails")
                                }
                            } else {
                                // Without a match, the play slot becomes a muted button whose only
                                // effect is a short toast naming the title.
                                Button(
                                    onClick = {
                                        Toast.makeText(
                                            context,
                                            "« ${resolvedCredit.title} » n'est pas disponible dans votre bibliothèque",
                                            Toast.LENGTH_SHORT,
                                        ).show()
                                    },
                                    modifier = Modifier.height(42.dp),
                                    shape = RoundedCornerShape(8.dp),
                                    colors = ButtonDefaults.buttonColors(
                                        containerColor = Color(0xFF334155),
                                        contentColor = Color(0xFF94A3B8),
                                    ),
                                    border = if (playFocused) BorderStroke(3.dp, Color(0xFFFFD700)) else null,
                                    interactionSource = playInteraction,
                                ) {
                                    Text(text = "Indisponible")
                                }
                            }
                            // Read from the details state. The trailer button appears only after
                            // the fetch for the current credit returns a non-blank key, and it
                            // disappears as soon as the selection changes.
                            val trailerKey = movieDetails.value?.trailerYoutubeKey
                            if (!trailerKey.isNullOrBlank()) {
                                // The trailer plays in the app's own YouTube player
                                Button(
                                    onClick = YouTubeTrailerAction(resolvedCredit, context, movieDetails),
                                    modifier = Modifier.height(42.dp),
                                    shape = RoundedCornerShape(8.dp),
                                    colors = ButtonDefaults.buttonColors(
                                        containerColor = Color(0xFF6B46C1),
                                        contentColor = Color.White,
                                    ),
                                    border = if (trailerFocused) BorderStroke(3.dp, Color(0xFFFFD700)) else null,
                                    interactionSource = trailerInteraction,
                                ) {
                                    Text(text = "Bande-annonce")
                                }
                            }
                        }
                    }
                }
            }

            // The filmography section sits at the bottom of the SpaceBetween column.
            Column {
                Text(
                    text = "Filmographie de ${actor.name}",
                    modifier = Modifier.padding(bottom = 8.dp),
                    color = Color.White,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                )
                // Lays out every credit, matched or not, in list order. A poster's position in
                // this row is the index stored as the selection.
                LazyRow(
                    contentPadding = PaddingValues(vertical = 4.dp),
                    horizontalArrangement = Arrangement.spacedBy(14.dp),
                ) {
                    // isSelected compares against the raw stored index. When the panel has fallen
                    // back to the first credit for an out-of-range index, no poster is outlined.
                    itemsIndexed(credits) { index, credit ->
                        val isSelected = selectedMovieId == index
                        // Only the id and media type key is consulted here, unlike the panel's
                        // lookup, which also tries titles.
                        val localItem = tmdbMatchCache["${credit.id}_${credit.mediaType}"]
                        // The focus requester is attached only to the first poster. The clip comes
                        // before the border so the selection outline follows the rounded corners.
                        // A tap stores this index. A long press calls onSecondary only when the
                        // credit has a library match, and otherwise does nothing.
                        Box(
                            modifier = Modifier
                                .width(110.dp)
                                .height(165.dp)
                                .then(if (index == 0) Modifier.focusRequester(focusRequester) else Modifier)
                                .clip(RoundedCornerShape(8.dp))
                                .border(
                                    if (isSelected) 2.dp else 0.dp,
                                    if (isSelected) Color(0xFFFFD700) else Color.Transparent,
                                    RoundedCornerShape(8.dp),
                                )
                                .combinedClickable(
                                    onClick = {
                                        selectedMovieId = index
                                    },
                                    onLongClick = {
                                        localItem?.let(onSecondary)
                                    },
                                )
                        ) {
                            // The poster comes straight from the credit's URL, without the fetched
                            // details the panel uses.
                            AsyncImage(
                                model = ImageRequest.Builder(context)
                                    .data(credit.posterUrl)
                                    .crossfade(true)
                                    .build(),
                                contentDescription = credit.title,
                                modifier = Modifier.fillMaxSize(),
                                contentScale = ContentScale.Crop,
                            )
                        }
                    }
                }
            }
        }
    }
}
