/*
 * Holds YouTube search state in internal mutable flows and exposes each one read-only. The
 * package's search and append functions write these flows. Each query change waits for 300 ms
 * without further change before a search starts, and the initial empty query also searches once.
 * Starting a newer search cancels the one still running, so stale results cannot overwrite newer
 * ones.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralretia.player.data.models.YouTubeVideo
import com.ralretia.player.data.repository.YouTubeRepository
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch

@OptIn(FlowPreview::class)
class YouTubeViewModel(internal val repository: YouTubeRepository) : ViewModel() {
    /**
     * Launched in viewModelScope rather than in the collector. Without this explicit cancel,
     * collectLatest would not stop it.
     */
    internal var searchJob: Job? = null

    val config = repository.config
    internal val queryState = MutableStateFlow("")
    val query: StateFlow<String> = queryState.asStateFlow()
    internal val resultsState = MutableStateFlow(emptyList<YouTubeVideo>())
    val results: StateFlow<List<YouTubeVideo>> = resultsState.asStateFlow()
    internal val loadingState = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = loadingState.asStateFlow()
    /**
     * Separate from loading: true only while a further page is appended, not during a first
     * search.
     */
    internal val searchingState = MutableStateFlow(false)
    val searching: StateFlow<Boolean> = searchingState.asStateFlow()
    internal val messageState = MutableStateFlow<String?>(null)
    val message: StateFlow<String?> = messageState.asStateFlow()
    internal val nextPageTokenState = MutableStateFlow<String?>(null)
    val nextPageToken: StateFlow<String?> = nextPageTokenState.asStateFlow()

    init {
        viewModelScope.launch {
            // Runs a fresh search once the query has settled.
            queryState.debounce(300).collectLatest { text ->
                searchJob?.cancel()
                searchJob = viewModelScope.launch { searchYouTube(text) }
            }
        }
    }
}
