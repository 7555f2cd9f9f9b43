/*
 * Clears the user-scrolling flag after twelve seconds so carousel rotation resumes.
 */
package app.viewmodel

import kotlinx.coroutines.delay

internal suspend fun CarouselState.resetUserScrolling() {
    delay(12_000)
    userScrolling = false
}
