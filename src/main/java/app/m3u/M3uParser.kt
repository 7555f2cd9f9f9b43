/*
 * Downloads an M3U playlist over HTTP and turns its entries into media items, along with an expiry
 * date looked up separately. fetchPlaylist runs the request on the IO dispatcher and streams the
 * body into parse. It then asks ExpiryParser for an expiry from the headers and URL, and falls
 * back to credentials parsed from the URL. parse walks the lines once, carrying the name, logo and
 * group from each #EXTINF or #EXTGRP tag down to the next URL line, where it classifies the entry
 * as live, movie or series and builds an item. Series entries are then regrouped by parsed show
 * title into one item per show with nested seasons and episodes.
 */
package app.m3u

import app.xtream.ApiClient
import com.ralretia.player.core.ExpiryParser
import com.ralretia.player.data.models.EpisodeItem
import com.ralretia.player.data.models.MediaItem
import com.ralretia.player.data.models.MediaType
import com.ralretia.player.data.models.SeasonItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import java.io.BufferedReader
import java.util.UUID
import java.util.regex.Pattern

/**
 * Parses an M3U/M3U8 IPTV playlist into a list of [MediaItem].
 * Heuristically detects content type from URL patterns and group-title tags.
 */
object M3uParser {

    /**
     * Shared client from ApiClient; every playlist fetch goes through it.
     */
    val httpClient = ApiClient.httpClient

    /**
     * Finds the first case-insensitive occurrence of attr=value and returns its value, which may
     * be double-quoted, single-quoted or bare. A bare value stops at a comma or whitespace, so for
     * group-title=News,CNN the result is News. Returns null when the attribute is absent.
     */
    fun String.extractAttribute(attr: String): String? {
        val regex = Pattern.compile(
            "$attr\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^, \\t\\r\\n]+))",
            Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE
        )
        val m = regex.matcher(this)
        if (!m.find()) return null
        // Exactly one of the three groups matched, so the chain picks whichever quoting style was
        // used; an empty quoted value yields an empty string, not null.
        return m.group(1) ?: (m.group(2) ?: m.group(3))
    }

    /**
     * Blocks on the network inside the IO dispatcher. A non-2xx status or a missing body throws,
     * and use closes the response on every path.
     */
    suspend fun fetchPlaylist(url: String): M3uParseResult = withContext(Dispatchers.IO) {
        val request = Request.Builder()
            .url(url)
            .header("User-Agent", "IPTVSmartersPro")
            .header("Accept", "*/*")
            .build()

        val response = httpClient.newCall(request).execute()
        response.use { resp ->
            if (!resp.isSuccessful) {
                throw Exception("Failed to fetch M3U playlist: HTTP ${resp.code}")
            }
            
            // Copies headers into an ordered map for the expiry lookup; a header name repeated in
            // the response keeps only its last value.
            val headers = linkedMapOf<String, String>().apply {
                resp.headers.forEach { pair ->
                    put(pair.first, pair.second)
                }
            }

            val body = resp.body ?: throw Exception("Empty M3U response")
            // Reads through a 64 KiB buffer, so parsing consumes the stream line by line instead
            // of loading the playlist as one string.
            val channels = parse(BufferedReader(body.charStream(), 65536))
            
            // Expiry comes first from the response headers and URL. A further lookup is made only
            // when that yields null and credentials can be parsed from the URL; otherwise the
            // expiry stays null.
            var expDate: String? = ExpiryParser.findExpiry(headers, url)
            if (expDate == null) {
                val creds = ExpiryParser.parseCredentials(url)
                if (creds != null) {
                    expDate = withContext(Dispatchers.IO) { ExpiryParser.seekExpiry(creds) }
                }
            }
            M3uParseResult(channels, expDate)
        }
    }

    /**
     * Single-pass state machine: tag lines set the pending name, logo and group, and the next
     * non-comment line consumes them. Returns non-series items in playlist order, followed by the
     * grouped series items.
     */
    fun parse(reader: BufferedReader): List<MediaItem> {
        val rawItems = mutableListOf<MediaItem>()
        var currentName: String = ""
        var currentLogo: String? = null
        // Defaults to General, which is in the generic set, so URLs without any group tag go
        // through category guessing below.
        var currentGroup: String = "General"

        // Numbers live channels from 1 in playlist order. It advances only for live items, so a
        // fallback name Channel N reflects the next live number, not the entry position.
        var counter = 1
        var line: String?
        while (reader.readLine().also { line = it } != null) {
            val trimmed = line!!.trim()
            if (trimmed.isEmpty()) continue

            if (trimmed.startsWith("#EXTINF:", ignoreCase = true)) {
                // Example: #EXTINF:-1 tvg-id="..." tvg-name="..." tvg-logo="..." group-title="..."
                currentLogo = trimmed.extractAttribute("tvg-logo")
                val grp = trimmed.extractAttribute("group-title")
                // A missing or blank group-title keeps the current group, so a group already set
                // in the same entry survives.
                if (!grp.isNullOrBlank()) {
                    currentGroup = grp.trim()
                }
                // Extract title after the first comma
                val commaIdx = trimmed.indexOf(',')
                // Uses the text after the first comma when that comma exists and is not the last
                // character; otherwise falls back to tvg-name, then to a numbered placeholder.
                currentName = if (commaIdx in 0 until trimmed.length - 1) {
                    trimmed.substring(commaIdx + 1).trim()
                } else {
                    trimmed.extractAttribute("tvg-name") ?: "Channel $counter"
                }
            } else if (trimmed.startsWith("#EXTGRP:", ignoreCase = true)) {
                // #EXTGRP sets the group directly; when it follows #EXTINF it overrides that
                // line's group-title.
                val grp = trimmed.substringAfter(":").trim()
                if (grp.isNotBlank()) currentGroup = grp
            } else if (!trimmed.startsWith("#")) {
                // An entry is kept only when #EXTINF set a title and the line starts with http,
                // case-insensitively, so https counts too. Other lines are dropped but still reset
                // the pending state.
                if (currentName.isNotEmpty() && trimmed.startsWith("http", ignoreCase = true)) {
                    // Smart category detection if the group is a generic catch-all
                    val genericCategories = setOf(
                        "", "all", "all channel", "all channels", "all series", "all_series",
                        "all movies", "all vod", "all vods", "series", "series all", "serie",
                        "vod", "general", "other"
                    )
                    // Captured before any category guessing, so the series check further down sees
                    // the playlist's own group, not the guessed one.
                    val groupLower = currentGroup.trim().lowercase()
                    if (genericCategories.contains(currentGroup.trim().lowercase())) {
                        // For a generic group, tries a leading bracketed tag, then a leading
                        // prefix before a colon, bar or dash. For example, [Sports] ESPN gives
                        // Sports and News: CNN gives News. A guess outside 2 to 50 characters, or
                        // one that is itself generic, falls back to the group, and any generic
                        // result becomes Other.
                        val parsedCat = currentName.let { nameStr ->
                            val bracketMatch = Pattern.compile("^[\\[|(|\\{]([^\\]|)\\}\\n]+)[\\]|)|\\}]\\s*(.*)$").matcher(nameStr).let { if (it.find()) it.toMatchResult() else null }
                            val delimiterMatch = Pattern.compile("^([\\p{L}\\p{N}\\s&'_+\\-–/]{2,50})\\s*[:|–]\\s*(.+)$").matcher(nameStr).let { if (it.find()) it.toMatchResult() else null }

                            when {
                                bracketMatch != null -> bracketMatch.group(1).trim()
                                    .takeIf { it.length in 2..50 && it.lowercase() !in genericCategories } ?: currentGroup
                                delimiterMatch != null -> delimiterMatch.group(1).trim()
                                    .takeIf { it.length in 2..50 && it.lowercase() !in genericCategories } ?: currentGroup
                                else -> currentGroup
                            }
                        }.takeIf { it.lowercase() !in genericCategories } ?: "Other"
                        currentGroup = parsedCat
                    }

                    // Matching uses the lowercased URL without its query string, so a query such
                    // as ?type=.mp4 cannot make a stream look like a file.
                    val lowerUrl = trimmed.lowercase()
                    val cleanUrl = lowerUrl.substringBefore('?')

                    // Path markers win over extensions and are checked in the order series, movie,
                    // live; for example, a URL with /movie/ ending in .mkv is a movie. Only file
                    // extensions trigger the name-based series check, and anything else is treated
                    // as live.
                    val type = when {
                        cleanUrl.contains("/series/") -> MediaType.SERIES
                        cleanUrl.contains("/movie/") -> MediaType.MOVIE
                        cleanUrl.contains("/live/") -> MediaType.LIVE_STREAM
                        cleanUrl.endsWith(".mp4") || cleanUrl.endsWith(".mkv") ||
                        cleanUrl.endsWith(".avi") || cleanUrl.endsWith(".mov") ||
                        cleanUrl.endsWith(".flv") || cleanUrl.endsWith(".wmv") ||
                        cleanUrl.endsWith(".webm") -> {
                            // Smart classification: check if it looks like a TV series episode
                            val isSeries = Pattern.compile("[Ss]\\d+[\\s.-]*[Ee]\\d+").matcher(currentName).find() ||
                                Pattern.compile("\\bseason\\s*\\d+\\s*episode\\s*\\d+\\b", Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE).matcher(currentName).find() ||
                                groupLower.startsWith("series") || groupLower.startsWith("tv shows") ||
                                groupLower.startsWith("all series") || groupLower.startsWith("all_series") ||
                                groupLower.startsWith("séries") || groupLower.contains("مسلسلات")

                            // A file counts as an episode if the name has an S01E02 style marker
                            // (spaces, dots or dashes may separate the parts) or Season N Episode
                            // N. It also counts if the original group starts with one of the
                            // series prefixes or contains the listed word.
                            if (isSeries) MediaType.SERIES else MediaType.MOVIE
                        }
                        else -> MediaType.LIVE_STREAM
                    }

                    // Generate deterministic UUID based on the URL
                    val uid = "m3u_" + UUID.nameUUIDFromBytes(trimmed.toByteArray()).toString().take(12)

                    // Only live streams get a channel number; movies and series leave it null.
                    val channelNumberOpt = if (type == MediaType.LIVE_STREAM) {
                        counter++
                    } else null

                    // Takes the first standalone year from 1900 to 2099 in the title, so Movie
                    // 1999 720p gives 1999; a title without one gives an empty string.
                    val yearMatcher = Pattern.compile("\\b(19\\d\\d|20\\d\\d)\\b").matcher(currentName)
                    val extractedYear = if (yearMatcher.find()) yearMatcher.group() else ""

                    // The id is the first 12 characters of a name-based UUID of the URL, so
                    // identical URLs in one playlist get the same id.
                    rawItems.add(
                        MediaItem(
                            id = uid,
                            title = currentName,
                            posterUrl = currentLogo,
                            backdropUrl = currentLogo,
                            streamUrl = trimmed,
                            type = type,
                            genre = currentGroup,
                            releaseYear = extractedYear,
                            categoryName = currentGroup,
                            channelNumber = channelNumberOpt
                        )
                    )
                }
                // Reset trackers for next entry
                currentName = ""
                currentLogo = null
                // Cleared after every non-comment line, kept or not, so a tag block applies to
                // exactly one URL line.
                currentGroup = "General"
            }
        }

        // Non-series items pass through unchanged; only series entries are regrouped.
        val movieItems = rawItems.filter { it.type != MediaType.SERIES }
        val seriesItemsRaw = rawItems.filter { it.type == MediaType.SERIES }

        // With no series entries, the raw list is returned as is, keeping playlist order.
        if (seriesItemsRaw.isEmpty()) return rawItems

        // Regex for extracting series info
        val seriesRegex = Pattern.compile("^(.*?)\\s*[-:]?\\s*[Ss](\\d+)\\s*[Ee](\\d+)\\s*[-:.]?\\s*(.*)$", Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE)
        // Both patterns split a title into show, season, episode and episode title. The SxxEyy
        // form is tried first, and the spelled-out form only when it fails; for example, Show Name
        // - S02E05 - Pilot gives Show Name, 2, 5, Pilot.
        val epRegex = Pattern.compile("^(.*?)\\s*[-:]?\\s*Season\\s*(\\d+)\\s*Episode\\s*(\\d+)\\s*[-:.]?\\s*(.*)$", Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE)

        val parsedEpisodes = seriesItemsRaw.map { item ->
            val name = item.title
            val sMatcher = seriesRegex.matcher(name)
            val matchMatch = if (sMatcher.find()) sMatcher.toMatchResult() else null
            val eMatchMatch = if (matchMatch == null) {
                val e2Matcher = epRegex.matcher(name)
                if (e2Matcher.find()) e2Matcher.toMatchResult() else null
            } else matchMatch

            // Numbers too large for Int fall back to 1, and a blank trailing title becomes Episode
            // N.
            if (eMatchMatch != null) {
                ParsedEp(
                    seriesTitle = eMatchMatch.group(1).trim(),
                    seasonNum = eMatchMatch.group(2).toIntOrNull() ?: 1,
                    epNum = eMatchMatch.group(3).toIntOrNull() ?: 1,
                    epTitle = eMatchMatch.group(4).trim().takeIf { it.isNotBlank() } ?: "Episode ${eMatchMatch.group(3).toIntOrNull() ?: 1}",
                    rawItem = item
                )
            } else {
                // An unmatched title becomes its own show, with one episode 1 in season 1; entries
                // with exactly the same title merge into one show.
                ParsedEp(
                    seriesTitle = name,
                    seasonNum = 1,
                    epNum = 1,
                    epTitle = name,
                    rawItem = item
                )
            }
        }

        // Group by series title
        val grouped = parsedEpisodes.groupBy { it.seriesTitle }

        // Grouping is by exact title text, so differences in case or spacing make separate shows.
        // Shows appear in the order their first episode was seen, and each show's poster, year,
        // genre and plot come from that first episode.
        val reconstructedSeries = grouped.map { (title, episodes) ->
            val first = episodes.first().rawItem

            val seasonsGrouped = episodes.groupBy { it.seasonNum }
            // Seasons are sorted by number, and episodes by number within each season; the sort is
            // stable, so duplicate episode numbers keep playlist order.
            val sortedSeasons = seasonsGrouped.map { (seasonNum, eps) ->
                val sortedEps = eps.sortedBy { it.epNum }
                val mappedEpisodes = sortedEps.map { ep ->
                    EpisodeItem(
                        id = ep.rawItem.id,
                        episodeNumber = ep.epNum,
                        title = ep.epTitle,
                        duration = ep.rawItem.duration,
                        streamUrl = ep.rawItem.streamUrl,
                        thumbnailUrl = ep.rawItem.posterUrl, // Using episode logo as thumbnail fallback
                        plot = ep.rawItem.plot
                    )
                }
                SeasonItem(
                    seasonNumber = seasonNum,
                    name = "Season $seasonNum",
                    episodes = mappedEpisodes
                )
            }.sortedBy { it.seasonNumber }

            val totalEpisodes = sortedSeasons.sumOf { it.episodes.size }
            // The show's stream URL is the first episode of the lowest season.
            val firstEpUrl = sortedSeasons.firstOrNull()?.episodes?.firstOrNull()?.streamUrl ?: first.streamUrl

            // Use the first non-generic category among the episodes, else the first item's category
            val categoryFromEps = episodes.map { ep -> ep.rawItem.categoryName }.firstOrNull { !it.isNullOrBlank() && !it.equals("Other", ignoreCase = true) && !it.equals("All", ignoreCase = true) } ?: first.categoryName

            // The series id hashes the show title the same way item ids hash URLs, so equal titles
            // map to the same id. The category becomes Other when the chosen value is null or
            // blank.
            MediaItem(
                id = "series_${UUID.nameUUIDFromBytes(title.toByteArray()).toString().take(12)}",
                title = title,
                posterUrl = first.posterUrl,
                backdropUrl = first.backdropUrl,
                streamUrl = firstEpUrl,
                type = MediaType.SERIES,
                rating = first.rating,
                releaseYear = first.releaseYear,
                categoryName = categoryFromEps?.takeIf { it.isNotBlank() } ?: "Other",
                duration = "$totalEpisodes Episodes",
                genre = first.genre,
                plot = first.plot,
                seasonsCount = sortedSeasons.size,
                episodeCount = totalEpisodes,
                seasons = sortedSeasons
            )
        }

        // Series items end up after all movies and live channels, wherever they appeared in the
        // playlist.
        return movieItems + reconstructedSeries
    }
}
