/*
 * Moves a carousel index forward every eight seconds, wrapping back to 0 after the last item, and
 * loops until its coroutine is cancelled.
 */
package app.screen

import androidx.compose.runtime.MutableState
import app.playlist.ui.readBooleanState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

suspend fun CoroutineScope.autoSlideEffect(
    totalItems: List<*>,
    autoSlideEnabled: MutableState<Boolean>,
    currentIndex: MutableState<Int>,
) {
    // The enabled flag is read only once; if it is false or the list is empty, the function
    // returns at once, which also keeps the modulo from dividing by zero.
    if (readBooleanState(autoSlideEnabled) && totalItems.isNotEmpty()) {
        delay(8000L)
        while (true) {
            currentIndex.value = (currentIndex.value + 1) % totalItems.size
            delay(8000L)
        }
    }
}
