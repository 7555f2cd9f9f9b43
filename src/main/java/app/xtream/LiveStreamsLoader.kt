/*
 * Builds the list of live channels for an Xtream account. It first fetches a map from category id
 * to category name, then streams the live stream array with a Gson JsonReader rather than loading
 * the whole response. Each object is reduced to a few fields, accepted under several key names,
 * and skipped if it has no id. The rest become MediaItems whose playback URL combines the client's
 * base URL, credentials and stream id. Exceptions inside the try block are swallowed, so callers
 * get the channels parsed before the failure, possibly none, with duplicate ids removed.
 */
package app.xtream

import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.ralretia.player.data.models.MediaItem
import com.ralretia.player.data.models.MediaType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request

class LiveStreamsLoader(private val client: XtreamClient) {
    suspend fun load(): List<MediaItem> {
        // The category map is fetched outside the try block, so an exception thrown there is not
        // caught here. It is later looked up by each channel's trimmed category id.
        val categories = withContext(Dispatchers.IO) { fetchCategoryMap(client, "get_live_categories") }
        val channels = mutableListOf<MediaItem>()
        try {
            val url = "${client.playerApiUrl()}&action=get_live_streams"
            val request = Request.Builder().url(url).build()
            // The blocking OkHttp call runs on the IO dispatcher. A non-success status or a
            // missing body leaves the list empty instead of throwing.
            withContext(Dispatchers.IO) { client.httpClient.newCall(request).execute().use { response ->
                if (!response.isSuccessful) return@use
                val body = response.body ?: return@use
                val reader = JsonReader(body.charStream())
                // Lenient mode lets the reader accept loosely formed JSON that strict parsing
                // would reject.
                reader.isLenient = true
                if (reader.peek() == JsonToken.BEGIN_ARRAY) {
                    reader.beginArray()
                    // Reading stops at the first array element that is not an object, and the
                    // channels collected up to that point are kept.
                    while (reader.hasNext() && reader.peek() == JsonToken.BEGIN_OBJECT) {
                        reader.beginObject()
                        var id: String? = null
                        var name: String? = null
                        var logo: String? = null
                        var categoryName: String? = null
                        var categoryId = ""
                        var epgNum: Int? = null
                        while (reader.hasNext()) {
                            when (reader.nextName()) {
                                "stream_id", "id" -> id = client.readStringOrNull(reader)
                                "name", "title" -> name = client.readStringOrNull(reader)
                                "stream_icon", "logo", "icon" -> logo = client.readStringOrNull(reader)
                                "category_id", "cat_id" -> categoryId = client.readStringOrNull(reader)?.trim() ?: ""
                                "category_name" -> categoryName = client.readStringOrNull(reader)?.trim()
                                "num" -> {
                                    // The channel number may come as a string or a number: "12" or
                                    // 12 gives 12, while "abc" or null gives null, and any other
                                    // token is skipped. A non-integer number such as 1.5 makes
                                    // nextInt throw, which ends parsing through the outer catch.
                                    epgNum = when (reader.peek()) {
                                        JsonToken.STRING -> reader.nextString().toIntOrNull()
                                        JsonToken.NUMBER -> reader.nextInt()
                                        JsonToken.NULL -> {
                                            reader.nextNull()
                                            null
                                        }
                                        else -> {
                                            reader.skipValue()
                                            null
                                        }
                                    }
                                }
                                else -> reader.skipValue()
                            }
                        }
                        reader.endObject()
                        // Entries without a usable id are dropped only after endObject, so the
                        // reader is already positioned at the next element.
                        if (id == null || id.isBlank()) continue
                        val channelName = name ?: "Channel $id"
                        val catNameFromMap = categories[categoryId]?.takeIf { !it.isBlank() }
                        // The category name falls back from the map, to the entry's own
                        // category_name, to a generated label. For example, id "7" missing from
                        // the map and with no name gives "Category 7", and an empty id gives
                        // "Other".
                        val finalCategory = catNameFromMap
                            ?: categoryName?.takeIf { !it.isBlank() }
                            ?: if (!categoryId.isBlank()) "Category $categoryId" else "Other"
                        val streamUrl = "${client.baseUrl()}/live/${client.username}/${client.password}/$id.ts"
                        channels.add(
                            MediaItem(
                                id = "xt_ch_$id",
                                title = channelName,
                                streamUrl = streamUrl,
                                posterUrl = logo,
                                backdropUrl = logo,
                                categoryId = categoryId,
                                categoryName = finalCategory,
                                type = MediaType.LIVE_STREAM,
                                channelNumber = epgNum
                            )
                        )
                    }
                    if (reader.peek() == JsonToken.END_ARRAY) reader.endArray()
                }
            } }
        } catch (e: Exception) {
        }
        // distinctBy keeps the first channel for each id, so a repeated stream_id later in the
        // array is dropped.
        return channels.distinctBy { it.id }
    }
}
