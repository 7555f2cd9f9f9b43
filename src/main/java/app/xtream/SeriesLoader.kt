/*
 * Builds the series catalogue for an Xtream account the same way live channels are listed. A
 * category map is fetched first, then the series array is streamed with a lenient JsonReader, and
 * each object becomes a MediaItem. Series items carry an empty stream URL and an "xt_ser_" id, and
 * their seasons and episode URLs are loaded later from that id. Exceptions inside the try block
 * are swallowed, so callers get the series parsed before the failure, with duplicate ids removed.
 */
package app.xtream

import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.ralretia.player.data.models.MediaItem
import com.ralretia.player.data.models.MediaType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request

class SeriesLoader(private val client: XtreamClient) {
    suspend fun load(): List<MediaItem> {
        // The category map is fetched outside the try block, so an exception thrown there is not
        // caught here.
        val categories = withContext(Dispatchers.IO) { fetchCategoryMap(client, "get_series_categories") }
        val series = mutableListOf<MediaItem>()
        try {
            val url = "${client.playerApiUrl()}&action=get_series"
            val request = Request.Builder().url(url).build()
            withContext(Dispatchers.IO) { client.httpClient.newCall(request).execute().use { response ->
                if (!response.isSuccessful) return@use
                val body = response.body ?: return@use
                val reader = JsonReader(body.charStream())
                reader.isLenient = true
                // Only a top-level array is read; any other response shape yields an empty list.
                if (reader.peek() == JsonToken.BEGIN_ARRAY) {
                    reader.beginArray()
                    while (reader.hasNext() && reader.peek() == JsonToken.BEGIN_OBJECT) {
                        reader.beginObject()
                        var id: String? = null
                        var name: String? = null
                        var poster: String? = null
                        var categoryId = ""
                        var categoryName: String? = null
                        var description = ""
                        var ratingVal = ""
                        var genre = ""
                        while (reader.hasNext()) {
                            when (reader.nextName()) {
                                "series_id", "id" -> id = client.readStringOrNull(reader)
                                "name", "title" -> name = client.readStringOrNull(reader)
                                "cover", "poster", "stream_icon" -> poster = client.readStringOrNull(reader)
                                "category_id", "cat_id" -> categoryId = client.readStringOrNull(reader)?.trim() ?: ""
                                "category_name" -> categoryName = client.readStringOrNull(reader)?.trim()
                                "plot", "description" -> description = client.readStringOrNull(reader) ?: ""
                                "rating", "rating_5based" -> {
                                    // A zero rating does not overwrite a rating read before
                                    val value = client.readStringOrNull(reader)?.trim() ?: ""
                                    // If an entry has "rating": "7.5" followed by "rating_5based":
                                    // "3.8", the later key wins and the result is 3.8. A later "0"
                                    // or "0.0" leaves 7.5 in place, but other zero spellings such
                                    // as "0.00" still overwrite it.
                                    if (value != "0" && value != "0.0") ratingVal = value
                                }
                                "genre", "genres" -> genre = client.readStringOrNull(reader)?.trim() ?: ""
                                else -> reader.skipValue()
                            }
                        }
                        reader.endObject()
                        // Entries with a missing or blank id are dropped only after their object
                        // has been fully read, so the reader stays aligned.
                        if (id == null || id.isBlank()) continue
                        val title = name ?: "Series $id"
                        val catNameFromMap = categories[categoryId]?.takeIf { !it.isBlank() }
                        // The fallback order matches live channels, except that an entry with no
                        // category id is labelled "Series". For example, id "4" absent from the
                        // map and with no category_name becomes "Category 4".
                        val finalCategory = catNameFromMap
                            ?: categoryName?.takeIf { !it.isBlank() }
                            ?: if (!categoryId.isBlank()) "Category $categoryId" else "Series"
                        series.add(
                            MediaItem(
                                id = "xt_ser_$id",
                                title = title,
                                streamUrl = "",
                                posterUrl = poster,
                                backdropUrl = poster,
                                categoryId = categoryId,
                                categoryName = finalCategory,
                                type = MediaType.SERIES,
                                rating = ratingVal,
                                genre = genre,
                                plot = description
                            )
                        )
                    }
                    // The array is closed only when its end was reached. If the loop stopped on a
                    // non-object element, the rest of the response is left unread.
                    if (reader.peek() == JsonToken.END_ARRAY) reader.endArray()
                }
            } }
        } catch (e: Exception) {
        }
        // distinctBy keeps the first item seen for each id.
        return series.distinctBy { it.id }
    }
}
