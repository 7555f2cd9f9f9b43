/*
 * Runs a first-page YouTube search that replaces the results and page token and raises the loading
 * flag around the call. An empty result for a non-blank query, or a failure, sets a message.
 */
package app.viewmodel

internal suspend fun YouTubeViewModel.searchYouTube(query: String) {
    loadingState.value = true
    messageState.value = null
    repository.searchVideos(query, null).onSuccess { page ->
        resultsState.value = page.items
        nextPageTokenState.value = page.nextPageToken
        if (page.items.isEmpty() && query.isNotBlank()) messageState.value = "No YouTube videos found matching \"$query\""
    }.onFailure { error ->
        resultsState.value = emptyList()
        nextPageTokenState.value = null
        // Uses a generic message when the error carries none.
        messageState.value = error.message ?: "YouTube search is temporarily unavailable. Please try again later."
    }
    loadingState.value = false
}
