/*
 * Groups unrelated static helpers and several composable screens behind one companion object. The
 * helpers cover cached vector icons, long arithmetic with overflow and rounding rules, packed int
 * ranges, small array edits and hit tests. The composables are a movie browser, a playlist loading
 * dialog, an update dialog, a status row and a YouTube banner. The library copies that only
 * compile against library internals (Cache-Control parsing, selection handles, the corner-mask
 * bitmap, gcd...) are kept in src/pending/java/app/app/ui/main/PlayerUtilsInternals.kt.
 */
package app.ui.main

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Error
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.home.ui.FilterConstants
import app.icons.AppIcons
import app.movies.card.DrawMediaCard
import app.playlist.LoadState
import app.playlist.PlaylistLoadJob
import app.playlist.SyncScreenContent
import app.playlist.ui.CategoryItemContent
import app.playlist.ui.ComposeContentLambda
import app.playlist.ui.KeyEventHandler
import app.playlist.ui.LoadSuspend
import app.playlist.ui.MediaItemComparator
import app.playlist.ui.ModeSyncSuspend
import app.playlist.ui.RefreshAllTask
import app.playlist.ui.SortField
import com.ralretia.player.core.AppUpdateInfo
import com.ralretia.player.core.LocalThemeTokens
import com.ralretia.player.core.ThemeTokens
import com.ralretia.player.core.UpdateDialogContent
import com.ralretia.player.data.models.MediaItem
import com.ralretia.player.data.models.Playlist
import com.ralretia.player.data.repository.AccountRepository
import com.ralretia.player.data.repository.ContentRepository
import com.ralretia.player.data.repository.PlaylistManager
import java.math.RoundingMode

abstract class PlayerUtils {

    /**
     * Everything in here is static. The icon cache fields are shared by every caller for the life
     * of the process and start out null. The matching builder writes each one once, and after that
     * the same Vector instance is returned on every call.
     */
    companion object {
        /**
         * Filled.Check vector produced by checkIcon; while it is null, the next checkIcon call
         * builds it.
         */
        @JvmField
        var checkIconCache: ImageVector? = null

        /**
         * Filled.Fullscreen vector produced by fullscreenIcon; null means it has not been built
         * yet.
         */
        @JvmField
        var fullscreenIconCache: ImageVector? = null

        @JvmField
        var iconCache: ImageVector? = null

        /**
         * Filled.Settings vector produced by settingsIcon; null means the next call builds it.
         */
        @JvmField
        var settingsIconCache: ImageVector? = null

        /**
         * Filled.VideoLibrary vector produced by videoLibraryIcon; null means the next call builds
         * it.
         */
        @JvmField
        var videoLibraryIconCache: ImageVector? = null

        /**
         * Formats the message for a value the saveable registry cannot store. Kotlin's toString on
         * a nullable receiver turns null into the text "null", so a null value still yields a
         * message and never throws here.
         */
        @JvmStatic
        fun cannotBeSavedMessage(value: Any?): String {
            return value.toString() + " cannot be saved using the current SaveableStateRegistry. The default implementation only supports types which can be stored inside the Bundle. Please consider implementing a custom Saver for this class and pass it to rememberSaveable()."
        }

        /**
         * Returns the cached check mark, or on the first call builds it on a 24-unit viewport as
         * one black-filled path. Unlike the other icon builders, it assembles the node list by
         * hand from MoveTo, LineTo, RelativeLineTo and ClosePath instead of through PathBuilder.
         * RelativeLineTo offsets are measured from the point where the previous node ended, so the
         * order of the nodes defines the outline.
         */
        @JvmStatic
        fun checkIcon(): ImageVector {
            val cached = checkIconCache
            if (cached != null) {
                return cached
            }
            val builder = ImageVector.Builder("Filled.Check", 24.0f.dp, 24.0f.dp, 24.0f, 24.0f, autoMirror = false)
            val fill = SolidColor(Color.Black)
            // The capacity of 32 only pre-sizes the list; seven nodes are added to it.
            val nodes = ArrayList<PathNode>(32)
            nodes.add(PathNode.MoveTo(9.0f, 16.17f))
            nodes.add(PathNode.LineTo(4.83f, 12.0f))
            nodes.add(PathNode.RelativeLineTo(-1.42f, 1.41f))
            nodes.add(PathNode.LineTo(9.0f, 19.0f))
            nodes.add(PathNode.LineTo(21.0f, 7.0f))
            nodes.add(PathNode.RelativeLineTo(-1.41f, -1.41f))
            nodes.add(PathNode.Close)
            builder.addPath(nodes, fill = fill)
            // The cache field is assigned only after build returns. If building throws, the field
            // stays null and the next call tries again.
            val icon = builder.build()
            checkIconCache = icon
            return icon
        }

        /**
         * Uses the same cache-or-build pattern as checkIcon, but through PathBuilder, producing
         * four closed subpaths that each open with moveTo and end with close. horizontalBy and
         * verticalBy move relative to the current point. For example, the first subpath runs
         * (7,14) → (5,14) → verticalBy 5 to (5,19) → horizontalBy 5 to (10,19) → verticalBy -2 to
         * (10,17) → (7,17) → verticalBy -3 back to (7,14).
         */
        @JvmStatic
        fun fullscreenIcon(): ImageVector {
            val cached = fullscreenIconCache
            if (cached != null) {
                return cached
            }
            val builder = ImageVector.Builder("Filled.Fullscreen", 24.0f.dp, 24.0f.dp, 24.0f, 24.0f, autoMirror = false)
            val fill = SolidColor(Color.Black)
            val path = PathBuilder()
            path.moveTo(7.0f, 14.0f)
            path.lineTo(5.0f, 14.0f)
            path.verticalLineToRelative(5.0f)
            path.horizontalLineToRelative(5.0f)
            path.verticalLineToRelative(-2.0f)
            path.lineTo(7.0f, 17.0f)
            path.verticalLineToRelative(-3.0f)
            path.close()
            path.moveTo(5.0f, 10.0f)
            path.horizontalLineToRelative(2.0f)
            path.lineTo(7.0f, 7.0f)
            path.horizontalLineToRelative(3.0f)
            path.lineTo(10.0f, 5.0f)
            path.lineTo(5.0f, 5.0f)
            path.verticalLineToRelative(5.0f)
            path.close()
            path.moveTo(17.0f, 17.0f)
            path.horizontalLineToRelative(-3.0f)
            path.verticalLineToRelative(2.0f)
            path.horizontalLineToRelative(5.0f)
            path.verticalLineToRelative(-5.0f)
            path.horizontalLineToRelative(-2.0f)
            path.verticalLineToRelative(3.0f)
            path.close()
            path.moveTo(14.0f, 5.0f)
            path.verticalLineToRelative(2.0f)
            path.horizontalLineToRelative(3.0f)
            path.verticalLineToRelative(3.0f)
            path.horizontalLineToRelative(2.0f)
            path.lineTo(19.0f, 5.0f)
            path.horizontalLineToRelative(-5.0f)
            path.close()
            // path.nodes is read only after the last close, so all four subpaths go into the
            // single path that is added with the black brush.
            builder.addPath(path.nodes, fill = fill)
            val icon = builder.build()
            fullscreenIconCache = icon
            return icon
        }

        /**
         * Cache-or-build for the settings vector. It draws an outer outline of lines and cubic
         * curves that ends with lineTo back at its start (19.14, 12.94), then a second closed
         * subpath starting at (12, 15.6). curveBy and lineBy are relative to the current point,
         * while curveTo and lineTo are absolute. Changing one relative step therefore shifts every
         * relative step after it in the same subpath.
         */
        @JvmStatic
        fun settingsIcon(): ImageVector {
            val cached = settingsIconCache
            if (cached != null) {
                return cached
            }
            val builder = ImageVector.Builder("Filled.Settings", 24.0f.dp, 24.0f.dp, 24.0f, 24.0f, autoMirror = false)
            val fill = SolidColor(Color.Black)
            val path = PathBuilder()
            path.moveTo(19.14f, 12.94f)
            path.curveToRelative(0.04f, -0.3f, 0.06f, -0.61f, 0.06f, -0.94f)
            path.curveToRelative(0.0f, -0.32f, -0.02f, -0.64f, -0.07f, -0.94f)
            path.lineToRelative(2.03f, -1.58f)
            path.curveToRelative(0.18f, -0.14f, 0.23f, -0.41f, 0.12f, -0.61f)
            path.lineToRelative(-1.92f, -3.32f)
            path.curveToRelative(-0.12f, -0.22f, -0.37f, -0.29f, -0.59f, -0.22f)
            path.lineToRelative(-2.39f, 0.96f)
            path.curveToRelative(-0.5f, -0.38f, -1.03f, -0.7f, -1.62f, -0.94f)
            path.lineTo(14.4f, 2.81f)
            path.curveToRelative(-0.04f, -0.24f, -0.24f, -0.41f, -0.48f, -0.41f)
            path.horizontalLineToRelative(-3.84f)
            path.curveToRelative(-0.24f, 0.0f, -0.43f, 0.17f, -0.47f, 0.41f)
            path.lineTo(9.25f, 5.35f)
            path.curveTo(8.66f, 5.59f, 8.12f, 5.92f, 7.63f, 6.29f)
            path.lineTo(5.24f, 5.33f)
            path.curveToRelative(-0.22f, -0.08f, -0.47f, 0.0f, -0.59f, 0.22f)
            path.lineTo(2.74f, 8.87f)
            path.curveTo(2.62f, 9.08f, 2.66f, 9.34f, 2.86f, 9.48f)
            path.lineToRelative(2.03f, 1.58f)
            path.curveTo(4.84f, 11.36f, 4.8f, 11.69f, 4.8f, 12.0f)
            // smoothCurveBy takes its first control point from the reflection of the previous
            // curve's second control point. It must therefore stay directly after the curveTo it
            // continues.
            path.reflectiveCurveToRelative(0.02f, 0.64f, 0.07f, 0.94f)
            path.lineToRelative(-2.03f, 1.58f)
            path.curveToRelative(-0.18f, 0.14f, -0.23f, 0.41f, -0.12f, 0.61f)
            path.lineToRelative(1.92f, 3.32f)
            path.curveToRelative(0.12f, 0.22f, 0.37f, 0.29f, 0.59f, 0.22f)
            path.lineToRelative(2.39f, -0.96f)
            path.curveToRelative(0.5f, 0.38f, 1.03f, 0.7f, 1.62f, 0.94f)
            path.lineToRelative(0.36f, 2.54f)
            path.curveToRelative(0.05f, 0.24f, 0.24f, 0.41f, 0.48f, 0.41f)
            path.horizontalLineToRelative(3.84f)
            path.curveToRelative(0.24f, 0.0f, 0.44f, -0.17f, 0.47f, -0.41f)
            path.lineToRelative(0.36f, -2.54f)
            path.curveToRelative(0.59f, -0.24f, 1.13f, -0.56f, 1.62f, -0.94f)
            path.lineToRelative(2.39f, 0.96f)
            path.curveToRelative(0.22f, 0.08f, 0.47f, 0.0f, 0.59f, -0.22f)
            path.lineToRelative(1.92f, -3.32f)
            path.curveToRelative(0.12f, -0.22f, 0.07f, -0.47f, -0.12f, -0.61f)
            path.lineTo(19.14f, 12.94f)
            path.close()
            path.moveTo(12.0f, 15.6f)
            path.curveToRelative(-1.98f, 0.0f, -3.6f, -1.62f, -3.6f, -3.6f)
            // These smooth curves chain off one another in the same way, each reflecting the
            // control point of the curve just before it. Reordering them changes the shape of the
            // inner loop.
            path.reflectiveCurveToRelative(1.62f, -3.6f, 3.6f, -3.6f)
            path.reflectiveCurveToRelative(3.6f, 1.62f, 3.6f, 3.6f)
            path.reflectiveCurveTo(13.98f, 15.6f, 12.0f, 15.6f)
            path.close()
            builder.addPath(path.nodes, fill = fill)
            val icon = builder.build()
            settingsIconCache = icon
            return icon
        }

        /**
         * Cache-or-build for the video library vector, made of three closed subpaths. The first
         * two mix straight edges with curveBy corners of 2 units, and the third is a triangle
         * built from verticalBy and two lineBy steps. Example for the third: start at (12,14.5),
         * verticalBy -9 → (12,5.5), lineBy (6,4.5) → (18,10), lineBy (-6,4.5) → (12,14.5).
         */
        @JvmStatic
        fun videoLibraryIcon(): ImageVector {
            val cached = videoLibraryIconCache
            if (cached != null) {
                return cached
            }
            val builder = ImageVector.Builder("Filled.VideoLibrary", 24.0f.dp, 24.0f.dp, 24.0f, 24.0f, autoMirror = false)
            val fill = SolidColor(Color.Black)
            val path = PathBuilder()
            path.moveTo(4.0f, 6.0f)
            path.lineTo(2.0f, 6.0f)
            path.verticalLineToRelative(14.0f)
            path.curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
            path.horizontalLineToRelative(14.0f)
            path.verticalLineToRelative(-2.0f)
            path.lineTo(4.0f, 20.0f)
            path.lineTo(4.0f, 6.0f)
            path.close()
            path.moveTo(20.0f, 2.0f)
            path.lineTo(8.0f, 2.0f)
            path.curveToRelative(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
            path.verticalLineToRelative(12.0f)
            path.curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
            path.horizontalLineToRelative(12.0f)
            path.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
            path.lineTo(22.0f, 4.0f)
            path.curveToRelative(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
            path.close()
            path.moveTo(12.0f, 14.5f)
            path.verticalLineToRelative(-9.0f)
            path.lineToRelative(6.0f, 4.5f)
            path.lineToRelative(-6.0f, 4.5f)
            path.close()
            builder.addPath(path.nodes, fill = fill)
            val icon = builder.build()
            videoLibraryIconCache = icon
            return icon
        }

        /**
         * Extracts a 5-bit slice of the hash starting at bit shift, giving a value in 0..31.
         * Example: hash 74565 with shift 5 gives 74565 shr 5 = 2330, and 2330 and 0x1f = 26.
         * Calling it with shift 0, 5, 10 and so on walks the hash five bits at a time.
         */
        @JvmStatic
        fun indexSegment(hash: Int, shift: Int): Int {
            return (hash shr shift) and 0x1f
        }

        /**
         * Looks up the code point's Character general category and accepts seven of them: 20 to
         * 24, plus 29 and 30. These are the java.lang.Character dash, start, end, connector,
         * other, initial-quote and final-quote punctuation types. Letters, digits, symbols and
         * whitespace return false, and so does an unassigned code point, because its category is
         * not in the list.
         */
        @JvmStatic
        fun isPunctuation(codePoint: Int): Boolean {
            val type = Character.getType(codePoint)
            return type == 23 || type == 20 || type == 22 || type == 30 || type == 29 || type == 24 || type == 21
        }

        /**
         * Multiplies two longs and clamps the result to Long.MAX_VALUE or Long.MIN_VALUE instead
         * of wrapping. The leading-zero counts of a, ~a, b and ~b together measure how many bits
         * the operands really use. A total above 65 means the product fits and is returned
         * directly. A total below 64 means it overflows. Totals of 64 and 65 are settled by
         * dividing back.
         */
        @JvmStatic
        fun saturatedMultiply(a: Long, b: Long): Long {
            val aLeadingZeros = java.lang.Long.numberOfLeadingZeros(a)
            val aZeros = java.lang.Long.numberOfLeadingZeros(a.inv()) + aLeadingZeros
            val abZeros = java.lang.Long.numberOfLeadingZeros(b) + aZeros
            val leadingZeros = java.lang.Long.numberOfLeadingZeros(b.inv()) + abZeros
            if (leadingZeros > 65) {
                return a * b
            }
            // limit is MAX_VALUE when the signs match. When they differ it wraps to MAX_VALUE + 1
            // = MIN_VALUE, the bound the true product would cross. Example: a = -3 and b =
            // Long.MAX_VALUE give sign bit 1, so limit is MIN_VALUE.
            val limit = ((a xor b) ushr 63) + Long.MAX_VALUE
            // b == MIN_VALUE with a negative a needs its own case. With a = -1, the product wraps
            // to MIN_VALUE, and MIN_VALUE / -1 also wraps back to MIN_VALUE, so the division test
            // below would pass. The leading-zero total for that pair is 65, which reaches this
            // line.
            if ((leadingZeros < 64) or ((b == Long.MIN_VALUE) and (a < 0L))) {
                return limit
            }
            val result = a * b
            // Divide-back test: if the wrapped product divided by a does not give b, bits were
            // lost. a == 0 is excluded because the product is then 0 and the division would fail.
            if (a != 0L && result / a != b) {
                return limit
            }
            return result
        }

        /**
         * Returns the modifier unchanged when the factor is exactly 1f. Any other factor,
         * including 0f, goes to the call on the next line with the same value for both axes.
         */
        @JvmStatic
        fun scale(modifier: Modifier, scale: Float): Modifier {
            return if (scale != 1.0f || scale != 1.0f) {
                modifier.graphicsLayer(scaleX = scale, scaleY = scale)
            } else {
                modifier
            }
        }

        /**
         * Composable update prompt. The dialog's content is built by UpdateDialogContent from the
         * theme colors, info and both callbacks.
         */
        @Composable
        @JvmStatic
        fun updateDialog(info: AppUpdateInfo, onDismiss: () -> Unit, onConfirm: () -> Unit) {
            val colors = LocalThemeTokens.current
            // The remembered dismiss action is rebuilt only when onDismiss or info changes. It
            // calls onDismiss unless the update is forced.
            val dismissAction = remember(onDismiss, info) { { if (!info.isForced) onDismiss() } }
            // Both leading DialogProperties flags are !info.isForced, so a forced update passes
            // false to both.
            Dialog(dismissAction, DialogProperties(!info.isForced, !info.isForced, usePlatformDefaultWidth = false)) {
                // The card the update text and buttons sit on
                Surface(Modifier.widthIn(max = 520.dp), shape = RoundedCornerShape(16.dp), color = colors.surface) {
                    UpdateDialogContent(info, colors, onDismiss, onConfirm)
                }
            }
        }

        /**
         * Returns a new Density with both values set to 1f; a fresh object is created on every
         * call.
         */
        @JvmStatic
        fun unitDensity(): Density {
            return Density(1.0f, 1.0f)
        }

        /**
         * Movie browser screen. It collects the full and recently viewed movie lists from the
         * repository and derives from them favorites, per-category counts, a sidebar category list
         * and a filtered, searched and sorted movie list. It lays these out as a row holding a
         * 280-unit-wide sidebar and a content column. Derived lists are remembered and recomputed
         * only when their own inputs change. Search text, sort order, menu open state and selected
         * category are MutableState holders created once, and three launched effects react to the
         * selected category and the focus map.
         */
        @Composable
        @JvmStatic
        fun moviesScreen(repository: ContentRepository, onMovieClick: (MediaItem) -> Unit, modifier: Modifier?) {
            val root = Modifier
            val moviesState = repository.movies.collectAsState()
            val recentState = repository.recentMovies.collectAsState()
            // Favorites are recomputed only when the movie list changes. The rebuild keeps movies
            // whose isFavorite is true, in their original order.
            val favorites = remember(moviesOf(moviesState)) {
                val favoriteItems = ArrayList<MediaItem>()
                for (entry in moviesOf(moviesState)) {
                    if ((entry as MediaItem).isFavorite) {
                        favoriteItems.add(entry)
                    }
                }
                favoriteItems
            }
            // The search text starts as an empty string, the sort order as SortField.ADDED and the
            // menu as closed (false). Each value is created only once.
            val searchState = remember { mutableStateOf("") }
            val sortState = remember { mutableStateOf(SortField.ADDED) }
            val menuState = remember { mutableStateOf(false) }
            val categoryCounts = remember(moviesOf(moviesState)) {
                // Counts movies per category after trimming the name, and files blank names
                // under "Other". LinkedHashMap keeps first-seen order, so categories appear in
                // the order of their first movie. Example: the names "Action", "  ", "Drama"
                // and "Action " give {Action=2, Other=1, Drama=1}.
                val counts = LinkedHashMap<String, Int>()
                for (item in moviesOf(moviesState) as List<MediaItem>) {
                    var category = item.categoryName.trim()
                    if (category.isBlank()) {
                        category = "Other"
                    }
                    val current = counts[category]
                    var count = current ?: 0
                    count++
                    counts[category] = count
                }
                counts
            }
            val recentCount = (recentState.value as List<*>).size
            val favoriteCount = favorites.size
            val movieCount = moviesOf(moviesState).size
            // The sidebar list is rebuilt when the recent, favorite or total count changes or
            // when the counts map differs. Its order is always Recently Viewed, All and
            // Favorites, followed by the categories from the map.
            val categories = remember(recentCount, categoryCounts, favoriteCount, movieCount) {
                val categoryList = ArrayList<Pair<String, Int>>()
                categoryList.add(Pair("Recently Viewed", (recentState.value as List<*>).size))
                categoryList.add(Pair("All", moviesOf(moviesState).size))
                categoryList.add(Pair("Favorites", favorites.size))
                for (entry in categoryCounts.entries) {
                    categoryList.add(Pair(entry.key, entry.value))
                }
                categoryList
            }
            // The selected category state is created once with the category kept in
            // FilterConstants.allLabel ("All" until one is chosen). stringOf casts it back to
            // String, so it must always hold a String.
            val selectedCategory = remember { mutableStateOf(FilterConstants.allLabel) }
            // Launched with the selected category name as its key: each newly selected category
            // is kept in FilterConstants.allLabel.
            LaunchedEffect(stringOf(selectedCategory)) { ModeSyncSuspend(selectedCategory) }
            val filterMovies = moviesOf(moviesState)
            val filterCategory = stringOf(selectedCategory)
            val query = searchState.value
            val sortOrder = sortState.value
            val recentMovies = recentState.value as List<*>
            // The filtered list is rebuilt when any of the six inputs differs.
            val filtered = remember(filterMovies, filterCategory, query, sortOrder, recentMovies, favorites) {
                // selection starts as favorites, so "Favorites" and the other branch with an
                // empty body both keep it. "Recently Viewed" and "All" swap in their own
                // lists, and any other name filters the full list by category.
                var selection: List<*> = favorites
                when (stringOf(selectedCategory)) {
                    "Recently Viewed" -> selection = recentState.value as List<*>
                    "All" -> selection = moviesOf(moviesState)
                    "Favorites" -> {
                    }
                    "Pr\u00e9f\u00e9r\u00e9" -> {
                    }
                    else -> {
                        // Matching uses the same trim-and-"Other" rule as the counts and
                        // ignores case, so selecting "other" or "OTHER" finds the movies whose
                        // category name is blank.
                        val inCategory = ArrayList<Any?>()
                        selection = inCategory
                        for (entry in moviesOf(moviesState)) {
                            var category = (entry as MediaItem).categoryName.trim()
                            if (category.isBlank()) {
                                category = "Other"
                            }
                            if (category.equals(stringOf(selectedCategory), ignoreCase = true)) {
                                inCategory.add(entry)
                            }
                        }
                    }
                }
                // A blank query leaves the selection as it is. Otherwise a movie stays when
                // its title or genre contains the query, ignoring case. Example: the query
                // "dram" keeps a movie whose genre is "Drama".
                if (!searchState.value.isBlank()) {
                    val matches = ArrayList<Any?>()
                    val iterator = selection.iterator()
                    while (iterator.hasNext()) {
                        val entry = iterator.next()
                        val item = entry as MediaItem
                        if (!item.title.contains(searchState.value, ignoreCase = true) &&
                            !item.genre.contains(searchState.value, ignoreCase = true)) {
                            continue
                        }
                        matches.add(entry)
                    }
                    selection = matches
                }
                // Sorts by order: ADDED keeps the selection order, NAME and RATING use
                // MediaItemComparator with arguments 2 and 3. sortedWith returns a new list, so
                // the source lists are not reordered.
                when (sortState.value) {
                    SortField.ADDED -> selection as List<MediaItem>
                    SortField.NAME -> (selection as List<MediaItem>).sortedWith(MediaItemComparator(2))
                    SortField.RATING -> (selection as List<MediaItem>).sortedWith(MediaItemComparator(3))
                }
            }
            val listState = rememberLazyListState()
            val gridState = rememberLazyGridState()
            // The focus requester and the focus map are created once. The map starts as an
            // empty LinkedHashMap and is shared by the sidebar rows, the grid and
            // RefreshAllTask.
            val focusRequester = remember { FocusRequester() }
            val focusMap = remember { LinkedHashMap<String, FocusRequester>() }
            // LoadSuspend scrolls the grid back to the top; it is launched with the selected
            // category name as its key.
            LaunchedEffect(stringOf(selectedCategory)) { LoadSuspend(gridState) }
            val focusEffect = remember(focusMap) { RefreshAllTask(focusMap) }
            // RefreshAllTask is launched with Unit as its key, so category and list changes do
            // not supply a new key for it.
            LaunchedEffect(Unit, block = focusEffect)

            // Root row: sidebar on the left, movie content on the right
            Row(root.fillMaxSize().background(Color(4278783254L))) {
                Box(
                    root.width(280f.dp).fillMaxHeight().background(Color(4279112482L))
                        .border(1f.dp, Color(452984831)).padding(14f.dp, 14f.dp),
                ) {
                    Column(root.fillMaxSize()) {
                        Column(root.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
                            Box(
                                root.size(68f.dp).clip(RoundedCornerShape(12f.dp)).background(Color(587192064))
                                    .border(1.5f.dp, Color(4294956800L), RoundedCornerShape(12f.dp)),
                                contentAlignment = Alignment.Center,
                            ) {
                                Icon(Icons.Filled.Movie, "Films", root.size(38f.dp), tint = Color(4294956800L))
                            }
                            Spacer(root.height(10f.dp))
                            Row(root.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                                // The back action is remembered once; it puts the selected
                                // category back to "All" and clears the search.
                                val backAction = remember {
                                    {
                                        selectedCategory.value = "All"
                                        searchState.value = ""
                                    }
                                }
                                Row(root.clickable(onClick = backAction).padding(4f.dp), verticalAlignment = Alignment.CenterVertically) {
                                    Icon(Icons.Filled.ArrowBack, "Back", root.size(16f.dp), tint = Color.White)
                                    Spacer(root.width(4f.dp))
                                    Text("Back", color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.Medium)
                                }
                                Row(root.padding(4f.dp), verticalAlignment = Alignment.CenterVertically) {
                                    Icon(Icons.Filled.Search, "Search", root.size(16f.dp), tint = Color(4294956800L))
                                    Spacer(root.width(4f.dp))
                                    Text("Search", color = Color(4294956800L), fontSize = 12.sp, fontWeight = FontWeight.Medium)
                                }
                            }
                            Spacer(root.height(8f.dp))
                            HorizontalDivider(thickness = 1f.dp, color = Color(536870911))
                            Spacer(root.height(8f.dp))
                        }
                        // The sidebar item content is rebuilt when the category list, the focus
                        // map or the filtered list instance changes. It also captures
                        // selectedCategory and the focus requester, which keep the same identity
                        // across passes.
                        val categoryContent = remember(categories, focusMap, filtered) {
                            CategoryItemContent(categories, focusMap, filtered, selectedCategory, focusRequester, 0)
                        }
                        LazyColumn(root.fillMaxWidth().focusGroup(), state = listState, verticalArrangement = Arrangement.spacedBy(4f.dp)) {
                            items(categories.size) { index -> categoryContent.invoke(this, index) }
                        }
                    }
                }

                // Content column: toolbar and movie grid
                Column(root.fillMaxSize().padding(20f.dp, 14f.dp)) {
                    // The toolbar row holds the sort box, the search box and the title text, in
                    // that order.
                    Row(
                        root.fillMaxWidth().padding(bottom = 12f.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Box {
                            val sortSource = remember { MutableInteractionSource() }
                            // The sort chip border is 2 units wide with the accent color while
                            // focused. Otherwise it uses the thin width and a translucent color.
                            // The same interaction source is passed to the click modifier, so
                            // focus and clicks report through one source.
                            val sortFocused = sortSource.collectIsFocusedAsState()
                            val openMenu = remember { { menuState.value = true } }
                            Row(
                                root.clip(RoundedCornerShape(8f.dp)).background(Color(4280166715L))
                                    .border(
                                        if (sortFocused.value) 2f.dp else 1f.dp,
                                        if (sortFocused.value) Color(4294956800L) else Color(872415231),
                                        RoundedCornerShape(8f.dp),
                                    )
                                    .clickable(sortSource, null, onClick = openMenu).padding(14f.dp, 8f.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Text(sortState.value.label, color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
                                Spacer(root.width(8f.dp))
                                Icon(Icons.Filled.ArrowDropDown, null, tint = Color(4294956800L))
                            }
                            val closeMenu = remember { { menuState.value = false } }
                            // menuState is read on every pass to decide whether the dropdown is
                            // expanded. Each entry writes its order into sortState and closes the
                            // menu.
                            DropdownMenu(menuState.value, closeMenu, root.background(Color(4280166715L))) {
                                for (option in SortField.values()) {
                                    DropdownMenuItem(
                                        text = { Text(option.label) },
                                        onClick = remember(option) {
                                            {
                                                sortState.value = option
                                                menuState.value = false
                                            }
                                        },
                                    )
                                }
                            }
                        }
                        Box(
                            root.width(260f.dp).height(38f.dp).clip(RoundedCornerShape(20f.dp)).background(Color(587202559))
                                .border(1f.dp, Color(872415231), RoundedCornerShape(20f.dp)).padding(horizontal = 12f.dp),
                            contentAlignment = Alignment.CenterStart,
                        ) {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Icon(Icons.Filled.Search, null, root.size(18f.dp), tint = Color(2298478591L))
                                Spacer(root.width(8f.dp))
                                val onQueryChange = remember { { text: String -> searchState.value = text } }
                                // The text field shows searchState and writes edits back to it,
                                // so the typed text becomes the query that the filter above reads
                                // on the next pass.
                                val placeholder = remember { ComposeContentLambda(searchState, 1) }
                                BasicTextField(
                                    searchState.value,
                                    onQueryChange,
                                    root.fillMaxWidth(),
                                    textStyle = TextStyle(color = Color.White, fontSize = 13.sp),
                                    singleLine = true,
                                    cursorBrush = SolidColor(Color(4294956800L)),
                                    decorationBox = { innerTextField -> placeholder.invoke(innerTextField) },
                                )
                            }
                        }
                        // The title is the selected category in upper case plus the filtered
                        // count, so selecting "Drama" with 12 matches shows "DRAMA (12)".
                        // Kotlin's uppercase() uses the invariant locale.
                        val title = stringOf(selectedCategory).uppercase()
                        Text(title + " (" + filtered.size + ")", color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                    }
                    // Empty and non-empty results are separate branches, so switching between
                    // them discards one subtree rather than reusing it for the other.
                    if (filtered.isEmpty()) {
                        Box(root.fillMaxSize().focusGroup(), contentAlignment = Alignment.Center) {
                            Text("Aucun film trouv\u00e9 dans cette cat\u00e9gorie.", color = Color(4284773515L), fontSize = 15.sp)
                        }
                    } else {
                        // A grid of five fixed columns with equal 14-unit row and column spacing
                        // and 24 units of vertical content padding.
                        LazyVerticalGrid(
                            GridCells.Fixed(5),
                            root.fillMaxWidth().focusGroup(),
                            gridState,
                            PaddingValues(vertical = 24f.dp),
                            verticalArrangement = Arrangement.spacedBy(14f.dp),
                            horizontalArrangement = Arrangement.spacedBy(14f.dp),
                        ) {
                            items(filtered.size) { index ->
                                // index must be below filtered.size, or this throws.
                                val item = filtered[index]
                                // Items starting a row of five get the D-pad left handler
                                val isFirst = index % 5 == 0
                                var itemModifier: Modifier = Modifier
                                // Only index 0 carries the shared focusRequester, so requesting it
                                // focuses the first item.
                                val focusModifier = if (index == 0) itemModifier.focusRequester(focusRequester) else itemModifier
                                if (isFirst) {
                                    // The handler is rebuilt only when the focus map instance
                                    // changes. selectedCategory is read when a key arrives, so its
                                    // changes need no rebuild.
                                    val keyHandler = remember(focusMap) { KeyEventHandler(focusMap, selectedCategory, 3) }
                                    itemModifier = itemModifier.onKeyEvent(keyHandler)
                                }
                                // The focus requester is applied before the key handler.
                                val combinedModifier = focusModifier.then(itemModifier)
                                val onClick = remember(onMovieClick, item) { { onMovieClick(item) } }
                                // A long press toggles the favorite on this item.
                                val onItemAction = remember(repository, item) { { _: MediaItem -> repository.toggleFavorite(item) } }
                                // A fixed 210 dp height is passed to every card.
                                DrawMediaCard(item, onClick, combinedModifier, onLongClick = onItemAction, width = null, height = 210f.dp)
                            }
                        }
                    }
                }
            }
        }

        /**
         * An unchecked cast of the state value; a value that is not a List throws
         * ClassCastException.
         */
        @JvmStatic
        fun moviesOf(state: State<*>): List<*> {
            return state.value as List<*>
        }

        /**
         * An unchecked cast of the state value; a value that is not a String throws
         * ClassCastException.
         */
        @JvmStatic
        fun stringOf(state: State<*>): String {
            return state.value as String
        }

        /**
         * Dialog that runs a playlist load and reports its progress. It keeps four step statuses
         * that start at LoadState.WAITING, a verification label, three counters, a nullable
         * result and a reload counter, all as structural-policy MutableState created once. A
         * PlaylistLoadJob receives these states and runs as a launched effect keyed by the reload
         * counter, so a new counter value supplies a new key. The dialog content reads the same
         * states.
         */
        @Composable
        @JvmStatic
        fun playlistLoadDialog(playlist: Playlist?, repository: ContentRepository, accountRepository: AccountRepository,
            manager: PlaylistManager, onFinished: () -> Unit, onDismiss: () -> Unit) {
            val colors = LocalThemeTokens.current
            val context = LocalContext.current
            // Each state is created once. The order of these remembers fixes which slot holds
            // which state, so keep that order when adding new states.
            val firstStatus = remember { mutableStateOf(LoadState.WAITING, structuralEqualityPolicy()) }
            val secondStatus = remember { mutableStateOf(LoadState.WAITING, structuralEqualityPolicy()) }
            val thirdStatus = remember { mutableStateOf(LoadState.WAITING, structuralEqualityPolicy()) }
            val fourthStatus = remember { mutableStateOf(LoadState.WAITING, structuralEqualityPolicy()) }
            val verificationText = remember { mutableStateOf("Device Verified", structuralEqualityPolicy()) }
            val firstCount = remember { mutableStateOf(0, structuralEqualityPolicy()) }
            val secondCount = remember { mutableStateOf(0, structuralEqualityPolicy()) }
            val thirdCount = remember { mutableStateOf(0, structuralEqualityPolicy()) }
            val resultState = remember { mutableStateOf<String?>(null, structuralEqualityPolicy()) }
            val reloadState = remember { mutableStateOf(0, structuralEqualityPolicy()) }
            val focusRequester = remember { FocusRequester() }
            val primarySource = remember { MutableInteractionSource() }
            val primaryFocused = primarySource.collectIsFocusedAsState()
            val secondarySource = remember { MutableInteractionSource() }
            val secondaryFocused = secondarySource.collectIsFocusedAsState()
            // SyncScreenContent's Close clears this, which dismisses the dialog
            val showDialog = remember { mutableStateOf(true) }
            // An infinite transition animates a float to 360 with a 1200 ms linear tween repeated
            // from the start. The resulting rotation is passed to the dialog content.
            val transition = rememberInfiniteTransition("reload_rotation")
            val rotation = transition.animateFloat(0.0f, 360.0f,
                infiniteRepeatable(tween(1200, 0, LinearEasing), RepeatMode.Restart), "rotate_icon")
            // The load job is rebuilt when playlist, onFinished, the repositories, manager or
            // context change.
            val loadJob = remember(playlist, accountRepository, manager, repository, context, onFinished) {
                PlaylistLoadJob(playlist, accountRepository, manager, focusRequester, onFinished, resultState,
                    firstStatus, secondStatus, thirdStatus, fourthStatus, verificationText, firstCount, secondCount,
                    thirdCount, repository, context)
            }
            LaunchedEffect(reloadState.value) { loadJob.execute() }
            LaunchedEffect(showDialog.value) {
                if (!showDialog.value) onDismiss()
            }
            // The dismiss action depends only on onDismiss. It also reads resultState: the dialog
            // is dismissed only once the load has ended in an error.
            val dismissAction = remember(onDismiss) { { if (resultState.value != null) onDismiss() } }
            // The content carries every state, both interaction sources and their focus flags,
            // the rotation and the focus requester. Retry raises the reload counter.
            Dialog(dismissAction, DialogProperties(usePlatformDefaultWidth = false)) {
                SyncScreenContent(colors, resultState, rotation, firstStatus, verificationText, secondStatus,
                    firstCount, thirdStatus, secondCount, fourthStatus, thirdCount, secondarySource,
                    { reloadState.value++ }, focusRequester, primarySource, secondaryFocused, primaryFocused,
                    showDialog).invoke()
            }
        }

        /**
         * One line of the load dialog: the label on the left and a status widget chosen by the
         * status. WAITING shows a muted "Waiting...", LOADING a small progress indicator with
         * "Loading...", LOADED a check icon with the detail or count, and FAILED an error icon with
         * "Failed". An omitted detail is null.
         */
        @Composable
        @JvmStatic
        fun statusRow(label: String, status: LoadState, count: Int, colors: ThemeTokens, detail: String? = null) {
            val root = Modifier
            Row(root.fillMaxWidth(1.0f), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                Text(label, color = colors.textPrimary, fontSize = 14.sp, fontWeight = FontWeight.Normal)
                when (status) {
                    LoadState.WAITING -> {
                        Text("Waiting...", color = colors.textMuted, fontSize = 13.sp)
                    }
                    LoadState.LOADING -> {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // Loading uses the theme accent for both the spinner and the text.
                            // Waiting uses the muted color with no icon and no nested row.
                            CircularProgressIndicator(root.size(16f.dp), color = colors.primaryAccent, strokeWidth = 2f.dp)
                            Spacer(root.width(8f.dp))
                            Text("Loading...", color = colors.primaryAccent, fontSize = 13.sp, fontWeight = FontWeight.Medium)
                        }
                    }
                    LoadState.LOADED -> {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Icon(Icons.Filled.CheckCircle, "Loaded", root.size(16f.dp), tint = Color(4278249078L))
                            Spacer(root.width(6f.dp))
                            // A non-blank detail takes precedence over the count, so a detail of
                            // "42 channels" shows "42 channels ✓". A null or blank detail shows
                            // the count followed by the check suffix.
                            Text(
                                if (detail != null && !detail.isBlank()) detail + " \u2713" else "$count \u2713",
                                color = Color(4278249078L), fontSize = 13.sp, fontWeight = FontWeight.Bold,
                            )
                        }
                    }
                    LoadState.FAILED -> {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // The error vector is Icons.Filled.Error: four curves through (12,2),
                            // (2,12), (12,22) and (22,12), followed by two small closed rectangles.
                            Icon(Icons.Filled.Error, "Failed", root.size(16f.dp), tint = Color(4294922834L))
                            Spacer(root.width(6f.dp))
                            Text("Failed", color = Color(4294922834L), fontSize = 13.sp, fontWeight = FontWeight.Bold)
                        }
                    }
                }
            }
        }

        /**
         * Packs two non-negative ints into a long, with start in the high 32 bits and end in the
         * low 32 bits. Example: start 3 and end 7 give (3 shl 32) or 7 = 12884901895. A negative
         * input throws IllegalArgumentException naming both values. start greater than end is
         * accepted.
         */
        @JvmStatic
        fun packRange(start: Int, end: Int): Long {
            if (start < 0) {
                val message = "start cannot be negative. [start: $start, end: $end]"
                throw IllegalArgumentException(message)
            }
            if (end < 0) {
                val message = "end cannot be negative. [start: $start, end: $end]"
                throw IllegalArgumentException(message)
            }
            return (end.toLong() and 0xffffffffL) or (start.toLong() shl 32)
        }

        /**
         * A focusable, clickable banner card. Focus on a remembered interaction source drives an
         * animated scale (1.02 focused, 1.0 otherwise), an animated border color, and a border
         * width of 2 or 1. The card is clipped to 14-unit corners and filled with a three-stop
         * gradient. Inside, a main row holds a weighted left row and a "Browse" button box whose
         * fill also follows focus. The left row contains a logo box, then a column with the title
         * row, the "OFFICIAL" badge and a caption.
         */
        @Composable
        @JvmStatic
        fun youTubeBanner(title: String, onClick: () -> Unit, modifier: Modifier) {
            val source = remember { MutableInteractionSource() }
            val focused = source.collectIsFocusedAsState()
            // The animated value goes through scale on every pass. Because scale returns the
            // modifier untouched at exactly 1f, the unfocused resting state adds no scaling
            // call.
            val bannerScale = animateFloatAsState(if (focused.value) 1.02f else 1.0f, label = "bannerScale")
            val borderColor = animateColorAsState(
                if (focused.value) Color(4294901760L) else Color(872415231), label = "bannerBorder")
            val scaled = scale(modifier, bannerScale.value)
            val corner = 14f
            val clipped = scaled.clip(RoundedCornerShape(corner.dp))
            val stops = listOf(Color(4280683021L), Color(4279502601L), Color(4279176980L))
            // The chain starts from the scaled, clipped modifier and adds the gradient, then the
            // border with its focus-dependent width and animated color. It then adds focusable and
            // clickable, which take source and onClick. The same source is the one read for focus
            // above.
            val bannerModifier = clipped.background(Brush.horizontalGradient(stops))
                .border(if (focused.value) 2f.dp else 1f.dp, borderColor.value, RoundedCornerShape(corner.dp))
                .focusable(true, source)
                .clickable(source, null, onClick = onClick)
                .padding(24f.dp, 18f.dp)
            val root = Modifier
            val white = Color.White
            Box(bannerModifier) {
                Row(root.fillMaxWidth(1.0f), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                    Row(root.weight(1.0f), verticalAlignment = Alignment.CenterVertically) {
                        Box(
                            root.size(46f.dp).clip(RoundedCornerShape(10f.dp)).background(Color(4294901760L), RectangleShape),
                            contentAlignment = Alignment.Center,
                        ) {
                            Icon(AppIcons.youTubeLogo(), "YouTube", root.size(30f.dp), tint = white)
                        }
                        val space16 = 16f
                        Spacer(root.width(space16.dp))
                        Column {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Text(title, color = white, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                                Spacer(root.width(8f.dp))
                                Box(root.clip(RoundedCornerShape(4f.dp)).background(Color(872349696), RectangleShape).padding(6f.dp, 2f.dp)) {
                                    Text("OFFICIAL", color = Color(4294921549L), fontSize = 9.sp, fontWeight = FontWeight.Bold)
                                }
                            }
                            Spacer(root.height(4f.dp))
                            Text(
                                "Explore trending videos, official trailers, music and search on YouTube",
                                color = Color(4289967027L), fontSize = 12.sp, fontWeight = FontWeight.Light,
                            )
                        }
                    }
                    Box(
                        root.clip(RoundedCornerShape(8f.dp))
                            .background(if (focused.value) Color(4294901760L) else Color(872415231), RectangleShape)
                            .padding(16f.dp, 8f.dp),
                    ) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Icon(Icons.Filled.Search, null, root.size(corner.dp), tint = white)
                            Spacer(root.width(6f.dp))
                            // The button label is built from the title, so the title "Music" reads
                            // "Browse Music".
                            Text("Browse $title", color = white, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                        }
                    }
                }
            }
        }

        /**
         * Returns a new array two cells longer, with key and value placed at index and index+1 and
         * the rest shifted right. The input array is not modified. Example: [k0, v0, k1, v1] with
         * index 2 gives [k0, v0, key, value, k1, v1]. An index outside 0..size makes copyInto
         * throw.
         */
        @JvmStatic
        fun insertEntryAtIndex(keys: Array<Any?>, index: Int, key: Any?, value: Any?): Array<Any?> {
            val result = arrayOfNulls<Any>(keys.size + 2)
            keys.copyInto(result, 0, 0, index)
            keys.copyInto(result, index + 2, index, keys.size)
            result[index] = key
            result[index + 1] = value
            return result
        }

        /**
         * The inverse of insertEntryAtIndex: drops the pair at index and index+1, producing a new
         * array two cells shorter. Example: [k0, v0, k1, v1] with index 0 gives [k1, v1]. An array
         * shorter than two throws on allocation, and an index past size − 2 makes the copy throw.
         */
        @JvmStatic
        fun removeEntryAtIndex(keys: Array<Any?>, index: Int): Array<Any?> {
            val result = arrayOfNulls<Any>(keys.size - 2)
            keys.copyInto(result, 0, 0, index)
            keys.copyInto(result, index, index + 2, keys.size)
            return result
        }

        /**
         * Drops the single cell at index, producing a new array one cell shorter. Example: [a, b,
         * c] with index 1 gives [a, c]. An empty array throws on allocation.
         */
        @JvmStatic
        fun removeCellAtIndex(keys: Array<Any?>, index: Int): Array<Any?> {
            val result = arrayOfNulls<Any>(keys.size - 1)
            keys.copyInto(result, 0, 0, index)
            keys.copyInto(result, index, index + 1, keys.size)
            return result
        }

        /**
         * Adds with overflow detection. Overflow is only possible when a and b share a sign, and
         * it shows up as a result whose sign differs from a. If neither (a xor b) < 0 nor (a xor
         * result) >= 0 holds, the call throws ArithmeticException, with the message
         * "overflow: checkedAdd(a, b)". Example: Long.MAX_VALUE + 1 wraps negative, both tests fail, and
         * the call throws.
         */
        @JvmStatic
        fun checkedAdd(a: Long, b: Long): Long {
            val result = a + b
            if (((if ((a xor b) < 0L) 1 else 0) or (if ((a xor result) >= 0L) 1 else 0)) == 0) {
                throw ArithmeticException(
                    StringBuilder("overflow: checkedAdd(").append(a).append(", ").append(b).append(")").toString())
            }
            return result
        }

        /**
         * Unpacks a range built by packRange and passes each end to coerceIn with bounds 0 and
         * length. It returns the original long when neither end moved, and otherwise repacks
         * the two ends. Example: with length 5 and range (3, 7), an end clamped to 5 gives
         * packRange(3, 5).
         */
        @JvmStatic
        fun coerceRange(length: Int, range: Long): Long {
            val start = (range shr 32).toInt()
            val clampedStart = start.coerceIn(0, length)
            // end comes from the low 32 bits through the 0xffffffff mask, while start came from
            // the arithmetic shift of the high 32 bits.
            val end = (0xffffffffL and range).toInt()
            val clampedEnd = end.coerceIn(0, length)
            if (clampedStart == start && clampedEnd == end) {
                return range
            }
            return packRange(clampedStart, clampedEnd)
        }

        /**
         * Inclusive on all four edges, so a point exactly on right or bottom counts. Example: an
         * area with left 0, top 0, right 10 and bottom 10 contains (10, 10) but not (10.01, 5).
         * NaN coordinates fail every comparison and return false.
         */
        @JvmStatic
        fun contains(area: Rect, x: Float, y: Float): Boolean {
            val left = area.left
            return x <= area.right && left <= x && y <= area.bottom && area.top <= y
        }

        /**
         * The same inclusive edge test as contains, giving identical results for every input.
         */
        @JvmStatic
        fun containsPoint(area: Rect, x: Float, y: Float): Boolean {
            val left = area.left
            return x <= area.right && left <= x && y <= area.bottom && area.top <= y
        }

        /**
         * Divides with an explicit RoundingMode. The truncated quotient is returned at once when
         * the remainder is zero. Otherwise signum is +1 when p and q share a sign and −1 when they
         * differ, and each branch decides whether to move the quotient one step away from zero by
         * adding signum. q = 0 throws at the first division.
         */
        @JvmStatic
        fun divide(p: Long, q: Long, mode: RoundingMode): Long {
            var quotient = p / q
            val remainder = p - q * quotient
            if (remainder == 0L) {
                return quotient
            }
            val signum = ((p xor q) shr 63).toInt() or 1
            when (mode) {
                // UNNECESSARY throws whenever rounding is needed, because zero remainders have
                // already returned above.
                RoundingMode.UNNECESSARY -> {
                    if (remainder != 0L) {
                        throw ArithmeticException("mode was UNNECESSARY, but rounding was necessary")
                    }
                    return quotient
                }
                // DOWN truncates toward zero. FLOOR keeps the truncation for positive results and
                // CEILING for negative ones; in the other case both fall through to the increment,
                // as UP always does. Example: divide(-7, 2, FLOOR) gives quotient −3, remainder −1
                // and signum −1, so the result is −4.
                RoundingMode.DOWN -> return quotient
                RoundingMode.FLOOR -> {
                    if (signum >= 0) {
                        return quotient
                    }
                }
                RoundingMode.UP -> {
                }
                RoundingMode.CEILING -> {
                    if (signum <= 0) {
                        return quotient
                    }
                }
                // The half modes compare |remainder| with |q| − |remainder|. A greater remainder
                // is above half, so the quotient is incremented. An equal one is a tie, which
                // rounds away for HALF_UP, and for HALF_EVEN only when the quotient is odd.
                // Example: divide(7, 2, HALF_EVEN) gives quotient 3, remainder 1 and difference 0;
                // 3 is odd, so the result is 4, while divide(5, 2, HALF_EVEN) stays 2.
                RoundingMode.HALF_DOWN, RoundingMode.HALF_UP, RoundingMode.HALF_EVEN -> {
                    val absRemainder = Math.abs(remainder)
                    val difference = absRemainder - (Math.abs(q) - absRemainder)
                    val increment = if (difference == 0L) {
                        mode == RoundingMode.HALF_UP || mode == RoundingMode.HALF_EVEN && (1L and quotient) != 0L
                    } else {
                        difference > 0L
                    }
                    if (!increment) {
                        return quotient
                    }
                }
                else -> throw AssertionError()
            }
            quotient += signum.toLong()
            return quotient
        }

        /**
         * Joins elements with separator and no prefix or suffix. CharSequences, and null because
         * isText starts true, are appended directly. Char values are appended as characters, and
         * anything else through toString. Appending a null CharSequence to a StringBuilder writes
         * "null", so ["a", null, 3] with ", " gives "a, null, 3".
         */
        @JvmStatic
        fun joinToString(list: List<*>, separator: String): String {
            val builder = StringBuilder()
            builder.append("" as CharSequence)
            val size = list.size
            var count = 0
            for (index in 0 until size) {
                val element = list[index]
                var isText = true
                // count is incremented before the check, so the separator goes before every
                // element except the first.
                if (++count > 1) {
                    builder.append(separator as CharSequence)
                }
                if (element != null) {
                    isText = element is CharSequence
                }
                if (isText) {
                    builder.append(element as CharSequence?)
                } else if (element is Char) {
                    builder.append(element)
                } else {
                    builder.append(element.toString() as CharSequence)
                }
            }
            builder.append("" as CharSequence)
            return builder.toString()
        }
    }


    /**
     * Abstract accessor supplied by subclasses; the Any? type puts no constraint on the returned
     * value.
     */
    abstract fun get(): Any?
}
