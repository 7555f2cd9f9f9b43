/*
 * Draws one media item as a poster card that reacts to focus, for pointer and focus-driven
 * navigation alike. A single interaction source feeds the clickable and the focus state, and that
 * focus state drives the scale, shadow, border, title length, the plot line and the caller's
 * onFocus callback. The poster comes through Coil, with smaller, lower-colour-depth bitmaps and no
 * shadow when the helper reports a low-RAM device. Overlaid on the image are a favorite badge, a
 * rating badge and a bottom column with the title, a metadata row, and a completion tag or
 * progress bar.
 */
package app.movies.card

import android.graphics.Bitmap
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.CachePolicy
import coil.request.ImageRequest
import com.ralretia.player.core.DeviceCapabilityHelper
import com.ralretia.player.core.LocalThemeTokens
import com.ralretia.player.data.models.MediaItem
import com.ralretia.player.data.models.MediaType

/**
 * Both size parameters can be null. A null side is derived from the other through a 2:3 ratio, so
 * a width of 118.dp with a null height gives a card about 177.dp tall.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun DrawMediaCard(item: MediaItem, onClick: () -> Unit, modifier: Modifier = Modifier, onLongClick: ((MediaItem) -> Unit)? = null, onFocus: ((MediaItem) -> Unit)? = null, width: Dp? = 118.dp, height: Dp? = 175.dp) {
    val theme = LocalThemeTokens.current
    val context = LocalContext.current
    // The key-less remember runs the capability check once for as long as this card stays in
    // composition, so later recompositions reuse the stored answer.
    val isLowRamDevice = remember { DeviceCapabilityHelper.isLowRamDevice(context) }

    // This same source is passed to combinedClickable below, so isFocused follows the focus of the
    // clickable card itself.
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()

    // Report focus gain to the caller
    LaunchedEffect(isFocused) {
        // The effect restarts on every focus change, but only a gain of focus reports the item;
        // losing focus does nothing.
        if (isFocused) onFocus?.invoke(item)
    }

    // Focus grows the card to 105% over 150 ms. The scale modifier changes only drawing, so
    // neighbouring cards do not move in layout.
    val cardScale by animateFloatAsState(
        targetValue = if (isFocused) 1.05f else 1f,
        animationSpec = tween(150),
        label = "card_scale"
    )

    // This elevation is used only when the device is not low-RAM, because the shadow modifier is
    // skipped on low-RAM devices.
    val cardElevation = if (isFocused) 12.dp else 2.dp
    val cardShape = RoundedCornerShape(theme.cardCornerRadius)

    // Apply fallback to backdropUrl if posterUrl is missing
    val imageUrl = item.posterUrl?.trim()?.takeIf { it.isNotBlank() }
        ?: item.backdropUrl?.trim()?.takeIf { it.isNotBlank() }

    // The request is rebuilt only when the URL changes. isLowRamDevice never changes after it is
    // first remembered, so it needs no key. Both decode sizes keep the 2:3 poster ratio.
    val imageRequest = remember(imageUrl) {
        ImageRequest.Builder(context)
            .data(imageUrl)
            .crossfade(true)
            .size(if (isLowRamDevice) 240 else 320, if (isLowRamDevice) 360 else 480)
            .diskCachePolicy(CachePolicy.ENABLED)
            .memoryCachePolicy(CachePolicy.ENABLED)
            .apply {
                if (isLowRamDevice) {
                    // RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha. A 240×360
                    // poster then takes 172,800 bytes, where a 320×480 ARGB_8888 poster takes
                    // 614,400.
                    bitmapConfig(Bitmap.Config.RGB_565)
                }
            }
            .build()
    }

    // Order matters. The shadow comes before clip so it is drawn outside the rounded shape. The
    // unfocused border has zero width and is transparent. indication = null removes the ripple, so
    // the scale and border are the only visual feedback.
    Box(
        modifier = modifier
            .then(
                // Missing dimensions fall back to a 2:3 poster ratio
                if (width != null && height != null) Modifier.width(width).height(height)
                else if (width != null) Modifier.width(width).aspectRatio(2f / 3f)
                else if (height != null) Modifier.height(height).aspectRatio(2f / 3f)
                else Modifier.aspectRatio(2f / 3f)
            )
            .scale(cardScale)
            .then(if (!isLowRamDevice) Modifier.shadow(cardElevation, cardShape) else Modifier)
            .clip(cardShape)
            .background(theme.surface)
            .border(
                if (isFocused) 2.5.dp else 0.dp,
                if (isFocused) theme.textPrimary else Color.Transparent,
                cardShape
            )
            .combinedClickable(
                interactionSource = interactionSource,
                indication = null,
                onLongClick = { onLongClick?.invoke(item) },
                onClick = onClick
            )
    ) {
        // Cinematic Image
        AsyncImage(
            model = imageRequest,
            contentDescription = item.title,
            modifier = Modifier.fillMaxSize(),
            alignment = Alignment.Center,
            contentScale = ContentScale.Crop
        )

        // Gradient Overlay
        Box(
            modifier = Modifier.fillMaxSize().background(
                brush = Brush.verticalGradient(
                    listOf(
                        Color.Transparent,
                        Color(0x33000000),
                        Color(0xE60A0D14)
                    ),
                    startY = 90f
                )
            )
        )

        // Favorite badge
        if (item.isFavorite || onLongClick != null) {
            // The badge appears for favorites or whenever a long-click handler exists. A tap on it
            // calls onLongClick through its own clickable instead of the card's onClick.
            Box(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(6.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .background(if (item.isFavorite) Color(0xE6000000) else Color(0x88000000))
                    .clickable { onLongClick?.invoke(item) }
                    .padding(horizontal = 6.dp, vertical = 3.dp)
            ) {
                // Favorites show a filled gold star. Other items show a hollow, translucent white
                // star.
                Text(text = if (item.isFavorite) "★" else "☆", color = if (item.isFavorite) Color(0xFFFFD700) else Color(0xAAFFFFFF), fontSize = 13.sp, fontWeight = FontWeight.Medium)
            }
        }

        // Rating badge
        val trimmedRating = item.rating.trim()
        // A blank rating, "0" or "0.0" hides the badge. Other spellings such as "0.00" still show,
        // and " 7.5 " is shown trimmed as "★ 7.5".
        val showRating = !trimmedRating.isBlank() && trimmedRating != "0" && trimmedRating != "0.0"
        if (showRating) {
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(6.dp)
                    .background(Color(0xCC000000), RoundedCornerShape(4.dp))
                    .padding(horizontal = 5.dp, vertical = 2.dp)
            ) {
                Text(text = "★ $trimmedRating", color = theme.secondaryAccent, fontSize = 10.sp, fontWeight = FontWeight.Medium)
            }
        }

        // Bottom info
        Column(modifier = Modifier.align(Alignment.BottomStart).fillMaxWidth().padding(horizontal = 8.dp, vertical = 6.dp)) {
            // Title
            Text(text = item.title, color = if (isFocused) theme.textPrimary else theme.textSecondary, fontSize = 12.sp, fontWeight = if (isFocused) FontWeight.Medium else FontWeight.Normal, overflow = TextOverflow.Ellipsis, maxLines = if (isFocused) 2 else 1)

            // Metadata row (year • runtime/seasons/episodes • genre)
            val metaParts = ArrayList<String>(10)
            // The year joins the metadata only when it is non-blank and not "0".
            val trimmedYear = item.releaseYear.trim()
            if (!trimmedYear.isBlank() && trimmedYear != "0") {
                metaParts.add(trimmedYear)
            }

            // Enhanced duration/seasons display based on media type
            when (item.type) {
                // For series, a count of 3 gives "3 Seasons", 1 gives "1 Season", and 0 or less
                // adds nothing. Episodes appear only above 1, so a single episode is never listed.
                MediaType.SERIES -> {
                    // For series: show seasons and episodes count
                    if (item.seasonsCount > 1) {
                        metaParts.add("${item.seasonsCount} Seasons")
                    } else if (item.seasonsCount == 1) {
                        metaParts.add("1 Season")
                    }
                    if (item.episodeCount > 1) {
                        metaParts.add("${item.episodeCount} Eps")
                    }
                }
                // Movies add their duration unless it is blank or "0m". Any other media type adds
                // no length information.
                MediaType.MOVIE -> {
                    // For movies: show runtime
                    val trimmedDuration = item.duration.trim()
                    if (!trimmedDuration.isBlank() && trimmedDuration != "0m") {
                        metaParts.add(trimmedDuration)
                    }
                }
                else -> {}
            }

            // Genre
            val trimmedGenre = item.categoryName.trim()
            if (!trimmedGenre.isBlank()) {
                // Placeholder categories are dropped case-insensitively, so "General" is skipped
                // and "Drama" is kept.
                val skipTokens = listOf("other", "general", "default", "all")
                if (!skipTokens.contains(trimmedGenre.lowercase())) {
                    metaParts.add(trimmedGenre)
                }
            }

            // The parts are joined with " • ", for example "2019 • 2 Seasons • 16 Eps • Drama", on
            // one ellipsized line. The spacer is added only when the row is shown, so an empty row
            // leaves no gap.
            if (!metaParts.isEmpty()) {
                Spacer(Modifier.height(2.dp))
                Text(text = metaParts.joinToString(" • "), color = theme.textMuted, fontSize = 10.sp, overflow = TextOverflow.Ellipsis, maxLines = 1)
            }

            // Description (show only when focused)
            if (isFocused && !item.plot.isBlank()) {
                // The plot appears only while the card is focused and is cut to one trimmed line.
                Spacer(Modifier.height(2.dp))
                Text(text = item.plot.trim(), color = theme.textMuted, fontSize = 9.sp, lineHeight = 11.sp, overflow = TextOverflow.Ellipsis, maxLines = 1)
            }

            // Progress / Completion
            if (item.isCompleted || item.duration.endsWith("Completed")) {
                // Completion takes priority over progress. It is detected from the flag or from a
                // duration string ending in "Completed".
                Spacer(Modifier.height(4.dp))
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(3.dp))
                        .background(Color(0xE610B981))
                        .padding(horizontal = 4.dp, vertical = 1.dp)
                ) {
                    Text(text = "✓ Completed", color = Color.White, fontSize = 9.sp, fontWeight = FontWeight.Medium)
                }
            } else if (item.watchProgressPercent > 0f) {
                Spacer(Modifier.height(4.dp))
                // The percent is read on a 0–100 scale, so 45 becomes a bar 0.45 full. The bar
                // shows only for values above zero on items that are not completed.
                LinearProgressIndicator(
                    progress = { item.watchProgressPercent / 100f },
                    modifier = Modifier.fillMaxWidth().height(3.dp).clip(RoundedCornerShape(2.dp)),
                    color = theme.primaryAccent,
                    trackColor = Color(0x55FFFFFF)
                )
            }
        }
    }
}
