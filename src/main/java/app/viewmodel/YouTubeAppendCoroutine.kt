package app.viewmodel

internal suspend fun YouTubeViewModel.appendYouTube(token: String) {
    searchingState.value = true
    // A failed page leaves the current results untouched.
    repository.searchVideos(queryState.value, token).onSuccess { page ->
        resultsState.value = resultsState.value + page.items
        nextPageTokenState.value = page.nextPageToken
    }
    searchingState.value = false
}
