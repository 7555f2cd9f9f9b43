/*
 * Fetches one category list from the Xtream panel and turns it into an id-to-name map. It streams
 * the JSON with a JsonReader rather than parsing the whole tree. An HTTP error, an empty body or a
 * body that isn't a JSON array all yield an empty map.
 */
package app.xtream

import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import okhttp3.Request

/**
 * The LinkedHashMap keeps ids in server order. A repeated id overwrites the earlier name but keeps
 * its first position: "5"→"News", then "5"→"Sport" leaves {"5": "Sport"}.
 */
fun fetchCategoryMap(api: XtreamClient, action: String): Map<String, String> {
    val map: MutableMap<String, String> = LinkedHashMap()
    try {
        // The action is joined with "&", so it extends whatever query string playerApiUrl()
        // returns.
        val url = api.playerApiUrl() + "&action=" + action
        val httpRequest = Request.Builder().url(url).build()
        api.httpClient.newCall(httpRequest).execute().use { response ->
            if (response.isSuccessful) {
                val body = response.body
                if (body != null) {
                    val jsonReader = JsonReader(body.charStream())
                    // Lenient mode lets the reader accept loosely formed JSON from panels.
                    jsonReader.isLenient = true
                    if (jsonReader.peek() == JsonToken.BEGIN_ARRAY) {
                        jsonReader.beginArray()
                        // The loop stops at the first array element that is not an object. Any
                        // later elements stay unread.
                        while (jsonReader.hasNext() && jsonReader.peek() == JsonToken.BEGIN_OBJECT) {
                            jsonReader.beginObject()
                            var id = ""
                            var name = ""
                            while (jsonReader.hasNext()) {
                                val key = jsonReader.nextName()
                                when (key) {
                                    "cat_id", "id", "category_id" -> {
                                        // The three key spellings are aliases. If one object
                                        // carries both "id" and "cat_id", whichever comes last
                                        // wins.
                                        id = api.readStringOrNull(jsonReader)?.trim() ?: ""
                                    }
                                    "name", "title", "category_name" -> {
                                        name = api.readStringOrNull(jsonReader)?.trim() ?: ""
                                    }
                                    // Unknown keys have their values skipped so the reader stays
                                    // aligned.
                                    else -> jsonReader.skipValue()
                                }
                            }
                            jsonReader.endObject()
                            // An entry is stored only when neither id nor name is blank.
                            if (!id.isBlank() && !name.isBlank()) {
                                map[id] = name
                            }
                        }
                        // The array is closed only when the loop ran to its end. After a
                        // non-object element it is left open, and the map is returned as is.
                        if (jsonReader.peek() == JsonToken.END_ARRAY) {
                            jsonReader.endArray()
                        }
                    }
                }
            }
        }
    } catch (ignored: Exception) {
        // On failure, the entries read so far are returned.
    }
    return map
}
