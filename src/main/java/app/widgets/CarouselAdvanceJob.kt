/*
 * Advances the carousel index every 8 seconds, wrapping past the last item, until cancelled. Mode
 * and emptiness are checked only once, at start.
 */
package app.widgets

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

class CarouselAdvanceJob(
    private val filteredItems: List<Any>,
    private val isCarouselModeActive: MutableState<Boolean>,
    private val currentCarouselIndex: MutableState<Int>
) {
    suspend fun run() {
        if (!isCarouselModeActive.value || filteredItems.isEmpty()) return
        delay(8_000)
        while (true) {
            // With 3 items, index 2 becomes 0.
            currentCarouselIndex.value = (currentCarouselIndex.value + 1) % filteredItems.size
            delay(8_000)
        }
    }
}
