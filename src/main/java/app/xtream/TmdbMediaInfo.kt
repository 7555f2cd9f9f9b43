package app.xtream

/**
 * Metadata enrichi d'un film ou d'une série en provenance de TMDb.
 *
 * @property tmdbId ID TMDb.
 * @property title Titre localisé ; repli sur la requête nettoyée si le
 *  champ est absent de la réponse TMDb.
 * @property overview Synopsis fourni par TMDb ; vide si l'API n'a rien
 *  retourné.
 * @property rating Note moyenne TMDb.
 * @property releaseDate Date de sortie ou première diffusion, selon le type.
 * @property genres Genres ; vide par défaut.
 */
data class TmdbMediaInfo(
    val tmdbId: Int,
    val title: String,
    val overview: String,
    val rating: Double,
    val releaseDate: String,
    val posterUrl: String?,
    val backdropUrl: String?,
    val genres: List<String> = emptyList(),
    val trailerYoutubeKey: String?
) {
    /** YouTube watch page of the trailer; null without a trailer key. */
    val trailerUrl: String?
        get() = trailerYoutubeKey?.let { "https://www.youtube.com/watch?v=$it" }
}
