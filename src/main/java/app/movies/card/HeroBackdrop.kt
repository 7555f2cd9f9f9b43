/*
 * Draws a full-screen hero backdrop for a `HeroItem`, layering three children in one `Box`. The
 * remote backdrop image sits at the bottom, then a left-to-right fade built from the theme
 * background, and the theme's `heroGradient` on top. On low-RAM devices the image is decoded
 * smaller and with a lighter pixel format. The class is called like a composable function through
 * `invoke`, with colours fixed at construction.
 */
package app.movies.card

import android.graphics.Bitmap
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.ralretia.player.core.DeviceCapabilityHelper
import com.ralretia.player.core.ThemeTokens
import com.ralretia.player.data.models.HeroItem

class HeroBackdrop(private val colors: ThemeTokens) {
    @Composable
    operator fun invoke(hero: HeroItem) {
        Box(modifier = Modifier.fillMaxSize()) {
            val context   = LocalContext.current
            // `remember` has no keys, so the RAM check runs once and is reused on recomposition.
            val lowRam    = remember { DeviceCapabilityHelper.isLowRamDevice(context) }
            // Decode target: a low-RAM device gets 960 by 540, others 1280 by 720.
            val heroPx    = if (lowRam) 960 to 540 else 1280 to 720

            // Keyed only on the URL, so a new request is built only when the backdrop changes.
            val backdropRequest = remember(hero.backdropUrl) {
                ImageRequest.Builder(context)
                    .data(hero.backdropUrl)
                    .crossfade(true)
                    .size(heroPx.first, heroPx.second)
                    .apply { if (lowRam) bitmapConfig(Bitmap.Config.RGB_565) }
                    .build()
            }

            AsyncImage(
                model = backdropRequest,
                contentDescription = hero.title,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
            // The colour stops are spread from x = 0 to `endX` = 800 px.
            val gradientBrush = Brush.horizontalGradient(
                colors = listOf(
                    colors.background.copy(alpha = 0.95f),
                    colors.background.copy(alpha = 0.65f),
                    Color.Unspecified,
                ),
                endX = 800f,
            )
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(gradientBrush)
            )
            // Drawn last, so it covers both the image and the horizontal fade.
            Box(modifier = Modifier.fillMaxSize().background(colors.heroGradient))
        }
    }
}
