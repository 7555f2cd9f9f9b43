/*
 * Builds the authorization-gate screens of a Compose UI and the small helpers they rely on. A
 * loading screen shows the device MAC and key over layered backgrounds. An error screen hands its
 * retry and close buttons to caller callbacks, and a scaffold places any content to the right of
 * the side navigation bar. The remaining functions are stateless: API-level shims for EdgeEffect
 * and window insets, wrappers over Kotlin coroutine intrinsics, and map builders in which mapOf
 * sizes a LinkedHashMap through mapCapacity and fills it through putAll. The only state kept is
 * per-button focus state, remembered inside the error screen.
 */
package app.ui.auth

import android.os.Build
import android.view.View
import android.view.Window
import android.widget.EdgeEffect
import androidx.compose.foundation.Image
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
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.WifiOff
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.home.sections.MainTab
import app.ui.sidebar.SideNavigationBar
import coil.compose.AsyncImage
import com.ralretia.player.R
import com.ralretia.player.core.LocalThemeTokens
import com.ralretia.player.data.models.UserAccount
import java.util.Collections
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * Holds no fields, so every member can be called directly with no setup or call order to respect.
 */
object AuthScreens {

    /**
     * The painter's source size comes from the underlying Android bitmap, so it draws the whole
     * image starting at the top-left corner.
     */
    fun bitmapPainter(imageBitmap: ImageBitmap, filterQuality: FilterQuality): BitmapPainter {
        val bitmap = imageBitmap.asAndroidBitmap()
        return BitmapPainter(imageBitmap, IntOffset.Zero, IntSize(bitmap.width, bitmap.height), filterQuality)
    }

    // Draws through a Spacer so the drawing area only follows the given modifier
    @Composable
    fun Canvas(modifier: Modifier, onDraw: DrawScope.() -> Unit) = Spacer(modifier.drawBehind(onDraw))

    // Side navigation on the left, screen content filling the rest of the row
    @Composable
    fun SidebarScaffold(
        currentDestination: MainTab,
        onNavigate: (MainTab) -> Unit,
        account: UserAccount?,
        onAccountClick: () -> Unit,
        onSettingsClick: () -> Unit,
        content: @Composable () -> Unit
    ) {
        val theme = LocalThemeTokens.current
        // The row and the content box use the same background, so the area beside the navigation
        // bar looks continuous with the row behind it.
        Row(Modifier.fillMaxSize().background(Color(0xFF0B0E14))) {
            SideNavigationBar(currentDestination, onNavigate, account, onAccountClick, onSettingsClick, null)
            // weight(1f) gives this box all the row width that the navigation bar does not take,
            // and fillMaxHeight stretches it to the full row height.
            Box(Modifier.weight(1f).fillMaxHeight().background(Color(0xFF0B0E14))) {
                content()
            }
        }
    }

    /**
     * Creates the coroutine but does not run it; nothing executes until the returned continuation
     * is resumed. Because it is not intercepted, resuming it runs the body on the resuming thread
     * unless it is first passed through intercept.
     */
    fun <R, T> createCoroutine(block: suspend R.() -> T, value: R, completion: Continuation<T>): Continuation<Unit> =
        block.createCoroutineUnintercepted(value, completion)

    /**
     * Before API 31, EdgeEffect exposes no distance, so 0 is reported, which reads as no stretch
     * at all.
     */
    fun getDistance(edgeEffect: EdgeEffect): Float =
        if (Build.VERSION.SDK_INT >= 31) edgeEffect.distance else 0.0F

    /**
     * Wraps the continuation with the dispatcher from its context, so a later resume is dispatched
     * there instead of running inline.
     */
    fun <T> intercept(continuation: Continuation<T>): Continuation<T> = continuation.intercepted()

    /**
     * Picks a hash map capacity so expectedSize entries fit without a rehash at the default 0.75
     * load factor; for example, 12 gives 12 / 0.75 + 1 = 17 and 3 gives 4 + 1 = 5.
     */
    fun mapCapacity(expectedSize: Int): Int = when {
        // Negative sizes are returned unchanged; mapOf never passes one, since it only calls this
        // with a positive pair count.
        expectedSize < 0 -> expectedSize
        // Tiny sizes just get one spare slot, so 2 becomes 3.
        expectedSize < 3 -> expectedSize + 1
        // 1 shl 30 is the largest power of two an Int holds
        expectedSize < (1 shl 30) -> ((expectedSize / 0.75F) + 1.0F).toInt()
        else -> Int.MAX_VALUE
    }

    /**
     * Entries keep their argument order. A repeated key keeps its first position but takes the
     * last value given for it, and a call with no pairs returns the shared empty map without
     * allocating.
     */
    fun mapOf(vararg pairs: Pair<String, Int?>): Map<String, Int?> = if (pairs.size > 0) {
        val capacity = mapCapacity(pairs.size)
        val destination = LinkedHashMap<String, Int?>(capacity)
        putAll(destination, pairs)
        destination
    } else emptyMap()

    /**
     * The return value is the pull distance the effect consumed. On API 31 and later this is what
     * onPullDistance reports and may be less than deltaDistance; on older versions the whole delta
     * is treated as consumed.
     */
    fun onPull(edgeEffect: EdgeEffect, deltaDistance: Float, displacement: Float): Float =
        if (Build.VERSION.SDK_INT >= 31) {
            edgeEffect.onPullDistance(deltaDistance, displacement)
        } else {
            // The older onPull returns nothing, so the next line reports the full delta as
            // consumed.
            edgeEffect.onPull(deltaDistance, displacement)
            deltaDistance
        }

    /**
     * Writes the pairs in array order, so for a duplicate key the last pair wins; null values are
     * stored as entries, not skipped.
     */
    fun putAll(map: HashMap<String, Int?>, pairs: Array<out Pair<String, Int?>>) {
        for (pair in pairs) {
            map.put(pair.first, pair.second)
        }
    }

    @Suppress("DEPRECATION")
    fun setDecorFitsSystemWindows(window: Window, decorFitsSystemWindows: Boolean) {
        // API 30 and later take the flag directly; older versions emulate it with system UI
        // visibility bits on the decor view.
        if (Build.VERSION.SDK_INT >= 30) {
            window.setDecorFitsSystemWindows(decorFitsSystemWindows)
        } else {
            val view: View = window.decorView
            // The current flags are read first, so bits outside the mask survive the change.
            // Passing true clears the mask bits and passing false sets them.
            val flags = view.systemUiVisibility
            // 0x700: layout stable, hide-navigation and fullscreen layout flags
            val value = if (decorFitsSystemWindows) (flags and 0x700.inv()) else (flags or 0x700)
            view.systemUiVisibility = value
        }
    }

    fun pairOf(first: String, second: Int?): Pair<String, Int?> = Pair(first, second)

    /**
     * Returns the smallest read-only form for the size: the shared empty map for 0, a singleton
     * map for 1, and an order-keeping copy otherwise, so later changes to the source do not show
     * through.
     */
    fun optimizeReadOnlyMap(map: Map<String, Int?>): Map<String, Int?> = when (map.size) {
        0 -> emptyMap()
        1 -> {
            // next() cannot fail here because this branch runs only when the map holds exactly one
            // entry.
            val entry = map.entries.iterator().next()
            Collections.singletonMap<String, Int?>(entry.key, entry.value)
        }
        else -> copyToLinkedHashMap(map)
    }

    /**
     * The copy iterates in the same order as the source map's entries.
     */
    fun copyToLinkedHashMap(map: Map<String, Int?>): LinkedHashMap<String, Int?> = LinkedHashMap<String, Int?>(map)

    /**
     * Runs the body at once on the calling thread. The result is either the body's value or the
     * COROUTINE_SUSPENDED marker, in which case completion is resumed later with the value.
     */
    fun <R, T> startCoroutine(block: suspend R.() -> T, value: R, completion: Continuation<T>): Any? =
        block.startCoroutineUninterceptedOrReturn(value, completion)

    // Loading state for the auth gate
    @Composable
    fun AuthGateLoadingScreen(macAddress: String, deviceKey: String) = Box(
        modifier = Modifier.fillMaxSize().background(Color(0xFF07090E)),
        contentAlignment = Alignment.Center
    ) {
        // Children of the outer Box are drawn in order: the gradient first, then the cropped
        // banner over it, then a gradient overlay, and the text column on top.
        Box(
            Modifier.fillMaxSize()
                .background(
                    Brush.radialGradient(
                        listOf(Color(0xFF160B10), Color(0xFF07090E), Color(0xFF040507)),
                        radius = 1600f
                    )
                )
        )

        // Illustrated banner background
        AsyncImage(
            model = R.drawable.banner,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )

        // Drawn after the banner, so this gradient lies over the image and sits behind the text.
        Box(
            Modifier.fillMaxSize()
                .background(Brush.verticalGradient(listOf(Color(0xCC07090E), Color(0xE607090E))))
        )

        // The column is centered by the outer Box's contentAlignment, and its padding keeps the
        // text clear of the screen edges.
        Column(
            Modifier.padding(32.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(painterResource(R.drawable.logo), "Orbit Stream Logo", modifier = Modifier.size(96.dp))

            Spacer(Modifier.height(24.dp))

            Text(
                text = "Orbit Stream",
                color = Color.White,
                fontSize = 26.sp,
                fontWeight = FontWeight.ExtraBold,
                letterSpacing = 1.sp
            )

            Spacer(Modifier.height(10.dp))

            Text(
                text = "Verifying device authorization with secure service...",
                color = Color(0xFF94A3B8),
                fontSize = 14.sp,
                fontWeight = FontWeight.Light,
                textAlign = TextAlign.Center
            )

            Spacer(Modifier.height(28.dp))

            CircularProgressIndicator(
                modifier = Modifier.size(36.dp),
                color = Color(0xFFE50914),
                strokeWidth = 3.dp
            )

            Spacer(Modifier.height(32.dp))

            // Device Credentials Display
            Box(
                Modifier.clip(RoundedCornerShape(12.dp))
                    .background(Color(0x26FFFFFF))
                    .border(1.dp, Color(0x33FFFFFF), RoundedCornerShape(12.dp))
                    .padding(horizontal = 16.dp, vertical = 8.dp)
            ) {
                // Shows the MAC and key exactly as passed in; this screen only displays them and
                // does nothing else with them.
                Text(
                    text = "MAC: $macAddress   \u2022   Key: $deviceKey",
                    color = Color(0xFFCBD5E1),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                    letterSpacing = 0.5.sp
                )
            }
        }
    }

    /**
     * Holds no retry or exit logic of its own; each button simply calls the matching callback.
     */
    @Composable
    fun AuthConnectionErrorScreen(onRetry: () -> Unit, onCloseApp: () -> Unit) = Box(
        modifier = Modifier.fillMaxSize()
            .background(Brush.radialGradient(listOf(Color(0xFF1F1116), Color(0xFF0A0507)), radius = 1200f)),
        contentAlignment = Alignment.Center
    ) {
        // widthIn caps the column at 520 dp so the explanatory text does not stretch across wide
        // screens.
        Column(
            Modifier.widthIn(max = 520.dp).padding(32.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(
                Modifier.size(80.dp)
                    .clip(CircleShape)
                    .background(Color(0x33EF4444))
                    .border(2.dp, Color(0xFFEF4444), CircleShape),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    Icons.Filled.WifiOff,
                    contentDescription = "Connection Required",
                    modifier = Modifier.size(38.dp),
                    tint = Color(0xFFEF4444)
                )
            }

            Spacer(Modifier.height(24.dp))

            Text(
                text = "Authorization Check Required",
                color = Color.White,
                fontSize = 22.sp,
                fontWeight = FontWeight.ExtraBold,
                textAlign = TextAlign.Center
            )

            Spacer(Modifier.height(12.dp))

            Text(
                text = "An internet connection is required on startup to verify device trial or subscription status with the server.\n\nPlease check your Wi-Fi or Ethernet connection and try again.",
                color = Color(0xFFE2E8F0),
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
                lineHeight = 22.sp
            )

            Spacer(Modifier.height(32.dp))

            Row(
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The same source feeds both clickable and the focus state, so moving focus onto
                // the button, for example with a D-pad, recolors it; indication = null leaves
                // these color and border changes as the only focus feedback.
                val retryInteractionSource = remember { MutableInteractionSource() }
                val retryFocused by retryInteractionSource.collectIsFocusedAsState()

                // Modifier order matters: clip comes before background so the fill is rounded, and
                // clickable comes before padding so the padded area is clickable too.
                Box(
                    Modifier.clip(RoundedCornerShape(12.dp))
                        .background(if (retryFocused) Color(0xFFDC2626) else Color(0xFFE50914))
                        .border(
                            if (retryFocused) 2.dp else 1.dp,
                            if (retryFocused) Color.White else Color(0x66FFFFFF),
                            RoundedCornerShape(12.dp)
                        )
                        .clickable(interactionSource = retryInteractionSource, indication = null, onClick = onRetry)
                        .padding(horizontal = 24.dp, vertical = 12.dp)
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(Icons.Filled.Refresh, "Retry", modifier = Modifier.size(16.dp), tint = Color.White)
                        Spacer(Modifier.width(8.dp))
                        Text(
                            text = "Retry Connection",
                            color = Color.White,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.ExtraBold
                        )
                    }
                }

                // Each button remembers its own source, so focus on one does not restyle the
                // other.
                val closeInteractionSource = remember { MutableInteractionSource() }
                val closeFocused by closeInteractionSource.collectIsFocusedAsState()

                Box(
                    Modifier.clip(RoundedCornerShape(12.dp))
                        .background(if (closeFocused) Color(0x40FFFFFF) else Color(0x1AFFFFFF))
                        .border(
                            if (closeFocused) 2.dp else 1.dp,
                            if (!closeFocused) Color(0x40FFFFFF) else Color.White,
                            RoundedCornerShape(12.dp)
                        )
                        .clickable(interactionSource = closeInteractionSource, indication = null, onClick = onCloseApp)
                        .padding(horizontal = 20.dp, vertical = 12.dp)
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(Icons.Filled.Close, "Close App", modifier = Modifier.size(16.dp), tint = Color(0xFFCBD5E1))
                        Spacer(Modifier.width(6.dp))
                        Text(
                            text = "Close App",
                            color = Color(0xFFCBD5E1),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Light
                        )
                    }
                }
            }
        }
    }
}
