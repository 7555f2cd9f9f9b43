/*
 * Loads the seasons and episodes of one series. It requests series info using the id with its
 * "xt_ser_" prefix removed and parses the whole response into a Gson tree. Season names come from
 * the optional "seasons" array. The "episodes" object, keyed by season, supplies the episodes, and
 * each gets a playback URL built from the client's base URL, credentials, episode id and container
 * extension. Any exception ends parsing, and the seasons built so far are returned, sorted by
 * number.
 */
package app.xtream

import com.google.gson.JsonObject
import com.ralretia.player.data.models.EpisodeItem
import com.ralretia.player.data.models.SeasonItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request

class SeriesDetailsLoader(private val client: XtreamClient, private val seriesId: String) {
    suspend fun load(): List<SeasonItem> {
        val rawId = seriesId.removePrefix("xt_ser_")
        val seasons = mutableListOf<SeasonItem>()
        try {
            val url = "${client.playerApiUrl()}&action=get_series_info&series_id=$rawId"
            val request = Request.Builder().url(url).build()
            withContext(Dispatchers.IO) { client.httpClient.newCall(request).execute().use { response ->
                if (!response.isSuccessful) return@use
                val json = response.body?.string() ?: "{}"
                val root = ApiClient.gson.fromJson(json, JsonObject::class.java) ?: return@use
                // Maps each season number to its display name. A season entry without
                // season_number counts as season 1, so later entries of that kind overwrite
                // earlier ones.
                val seasonMetadata = mutableMapOf<Int, String>()
                root.getAsJsonArray("seasons")?.forEach { element ->
                    if (element.isJsonObject) {
                        val s = element.asJsonObject
                        val sNum = s.get("season_number")?.asInt ?: 1
                        val sName = s.get("name")?.asString ?: "Season $sNum"
                        seasonMetadata[sNum] = sName
                    }
                }
                val episodesMap = root.getAsJsonObject("episodes") ?: return@use
                for (seasonKey in episodesMap.keySet()) {
                    val sNum = seasonKey.toIntOrNull() ?: 1
                    val epArray = episodesMap.getAsJsonArray(seasonKey) ?: continue
                    val episodes = mutableListOf<EpisodeItem>()
                    for (epElement in epArray) {
                        if (!epElement.isJsonObject) continue
                        val epObj = epElement.asJsonObject
                        val epIdEl = epObj.get("id") ?: continue
                        val epId = epIdEl.asString ?: continue
                        // A missing episode_num becomes one more than the number of episodes
                        // already kept in this season, so the third kept episode without a number
                        // gets 3.
                        val epNum = epObj.get("episode_num")?.asInt ?: (episodes.size + 1)
                        val rawTitle = epObj.get("title")?.asString
                        val epTitle = if (rawTitle.isNullOrBlank()) "Episode $epNum" else rawTitle
                        val rawExt = epObj.get("container_extension")?.asString
                        // Without a container extension, the episode URL ends in .mp4.
                        val ext = if (rawExt.isNullOrBlank()) "mp4" else rawExt
                        val streamUrl = "${client.baseUrl()}/series/${client.username}/${client.password}/$epId.$ext"
                        val infoObj = epObj.getAsJsonObject("info")
                        // Absent or JSON-null info fields fall back to a "45m" duration, an empty
                        // plot and no thumbnail.
                        val epDuration = infoObj?.get("duration")?.takeIf { !it.isJsonNull }?.asString ?: "45m"
                        val epOverview = infoObj?.get("plot")?.takeIf { !it.isJsonNull }?.asString ?: ""
                        val epCover = infoObj?.get("movie_image")?.takeIf { !it.isJsonNull }?.asString
                        episodes.add(
                            EpisodeItem(
                                id = "xt_ep_$epId",
                                episodeNumber = epNum,
                                title = epTitle,
                                duration = epDuration,
                                streamUrl = streamUrl,
                                thumbnailUrl = epCover,
                                plot = epOverview
                            )
                        )
                    }
                    // Seasons whose episodes were all skipped are left out of the result.
                    if (episodes.isNotEmpty()) {
                        // Because sorting happens before deduplication, the copy kept for a
                        // repeated id is the one with the lowest episode number.
                        episodes.sortBy { it.episodeNumber }
                        val seasonTitle = seasonMetadata[sNum] ?: "Season $sNum"
                        // Dedupe episodes by id
                        val uniqueEpisodes = episodes.distinctBy { it.id }
                        seasons.add(SeasonItem(sNum, seasonTitle, uniqueEpisodes))
                    }
                }
            } }
        } catch (e: Exception) {
        }
        // Two season keys that resolve to the same number, such as "1" and a non-numeric key,
        // produce two seasons. The stable sort keeps them in insertion order, and distinctBy then
        // keeps only the first one added.
        seasons.sortBy { it.seasonNumber }
        return seasons.distinctBy { it.seasonNumber }
    }
}
