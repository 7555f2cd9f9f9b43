package app.home.ui

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.ralretia.player.data.models.MediaItem

/**
 * Draws the cover image for one URL: an async image when the URL has text, otherwise a filled box.
 */
class CoverImageItem(val context: Context, val item: MediaItem?) {
    @Composable
    operator fun invoke(imageUrl: String?) {
        // Null and blank URLs both take the placeholder branch.
        if (imageUrl != null && !imageUrl.isBlank()) {
            val requestBuilder = ImageRequest.Builder(context)
                .data(imageUrl)
                .crossfade(true)
                .build()
            // The content description is the item title, or null when no item was captured.
            AsyncImage(
                model = requestBuilder,
                contentDescription = item?.title,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        } else {
            Box(Modifier.fillMaxSize().background(Color(0xFF131722), RectangleShape))
        }
    }
}
