package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralretia.player.data.models.ContentSection
import com.ralretia.player.data.models.HeroItem
import com.ralretia.player.data.models.MediaItem
import com.ralretia.player.data.models.MediaType
import com.ralretia.player.data.models.UserAccount
import com.ralretia.player.data.repository.AccountRepository
import com.ralretia.player.data.repository.ContentRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * The home screen's hero carousel and content rails, built from the catalogue. The hero rotates
 * by itself (rotate) and pauses while the user is on it (resetUserScrolling resumes it).
 */
class CarouselState(
    contentRepository: ContentRepository,
    accountRepository: AccountRepository,
) : ViewModel() {

    // Movies and series with a backdrop, the first HERO_COUNT of them; the adult filter hides adult titles
    val heroItems: StateFlow<List<HeroItem>> = combine(contentRepository.movies, contentRepository.series, contentRepository.hideAdultContent) { movies, series, hideAdult ->
        (movies + series).filter { !it.backdropUrl.isNullOrBlank() && !(hideAdult && ContentRepository.isAdultContent(it)) }
            .take(HERO_COUNT).map { it.toHeroItem() }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    // One rail per non-empty list, continue watching first; the adult filter hides adult titles
    val sections: StateFlow<List<ContentSection>> = combine(
        contentRepository.continueWatching,
        contentRepository.liveChannels,
        contentRepository.movies,
        contentRepository.series,
        contentRepository.hideAdultContent,
    ) { recent, allLive, allMovies, allSeries, hideAdult ->
        val shown = { items: List<MediaItem> -> if (hideAdult) items.filterNot(ContentRepository::isAdultContent) else items }
        val live = shown(allLive)
        val movies = shown(allMovies)
        val series = shown(allSeries)
        listOf(
            ContentSection("continue_watching", "Continue Watching", shown(recent).take(RAIL_SIZE), MediaType.MOVIE),
            ContentSection("live_tv", "Live TV", live.take(RAIL_SIZE), MediaType.LIVE_STREAM),
            ContentSection("movies", "Movies", movies.take(RAIL_SIZE), MediaType.MOVIE),
            ContentSection("series", "Series", series.take(RAIL_SIZE), MediaType.SERIES),
        ).filter { it.items.isNotEmpty() }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    val currentHeroIndex = MutableStateFlow(0)
    val userAccount: StateFlow<UserAccount> = accountRepository.account

    // True while the user is on the carousel; rotate() skips its turn then
    @Volatile
    internal var userScrolling = false
    private var resumeJob: Job? = null

    init {
        viewModelScope.launch { rotate() }
    }

    fun selectHero(index: Int) {
        currentHeroIndex.value = index
    }

    fun onHeroFocused(focused: Boolean) {
        resumeJob?.cancel()
        if (focused) {
            userScrolling = true
        } else {
            resumeJob = viewModelScope.launch { resetUserScrolling() }
        }
    }

    private fun MediaItem.toHeroItem() = HeroItem(
        id = id,
        title = title,
        backdropUrl = backdropUrl.orEmpty(),
        description = plot,
        releaseYear = releaseYear,
        genre = genre,
        ageRating = rating,
        durationOrEpisodes = if (type == MediaType.SERIES) "$seasonsCount Seasons" else duration,
        mediaType = type,
        streamUrl = streamUrl,
        isFavorite = isFavorite,
    )

    private companion object {
        const val HERO_COUNT = 5
        const val RAIL_SIZE = 20
    }
}
