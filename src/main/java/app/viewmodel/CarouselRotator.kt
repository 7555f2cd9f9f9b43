/*
 * Every eight seconds, steps the hero index, wrapping so that item 2 of 3 goes to 0, unless the
 * user is scrolling or fewer than two items exist.
 */
package app.viewmodel

import kotlinx.coroutines.delay

internal suspend fun CarouselState.rotate() {
    while (true) {
        delay(8_000)
        runCatching {
            val total = heroItems.value.size
            if (!userScrolling && total > 1) currentHeroIndex.value = (currentHeroIndex.value + 1) % total
        }
    }
}
