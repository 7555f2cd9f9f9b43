package app.xtream

/**
 * Single credit for a person (movie OR tv series), parsed from the TMDb
 * `/person/{id}/combined_credits` endpoint.
 */
data class TmdbPersonCredit(
    val id: Int,
    val title: String,
    val mediaType: String,
    val posterUrl: String?,
    val releaseDate: String,
    val character: String,
    val originalTitle: String?
)
