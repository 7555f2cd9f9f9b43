/*
 * Talks to an Xtream-style player_api.php endpoint through one shared OkHttp client and turns its
 * JSON into account data, live channels, series, movies and EPG programs. Each fetch builds its
 * URL from baseUrl() and playerApiUrl(), runs a blocking call (switched to Dispatchers.IO in the
 * suspend functions) and maps each JSON entry to a model object. Bad entries are skipped, so
 * callers get partial lists rather than an error for a single broken item. Creating the client
 * also passes the server's host name to the resolver from DnsResolverHolder. The list fetches load
 * a category map first and use it to name each item's category by its id.
 */
package app.xtream

import android.util.Base64
import app.dns.DnsHostnameVerifier
import app.dns.DnsResolverHolder
import app.dns.SmartDnsResolver
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.ralretia.player.RalreTiaApplication
import com.ralretia.player.data.models.MediaItem
import com.ralretia.player.data.models.MediaType
import java.io.IOException
import java.net.URI
import java.net.URLEncoder
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * The credentials are URL-encoded only in playerApiUrl; the stream URLs built below put username
 * and password into path segments exactly as given.
 */
class XtreamClient(
    private val serverUrl: String,
    internal val username: String,
    internal val password: String
) {
    /**
     * Every request made by this instance goes through this one client, with long timeouts (45 s
     * connect, 90 s read, 60 s write), TLS from SslConfig and the verifier and DNS set below.
     */
    internal val httpClient = OkHttpClient.Builder().apply {
            val unit = TimeUnit.SECONDS
            connectTimeout(45L, unit)
            readTimeout(90L, unit)
            writeTimeout(60L, unit)
            retryOnConnectionFailure(true)
            sslSocketFactory(SslConfig.sslSocketFactory, SslConfig.trustManager)
            hostnameVerifier(DnsHostnameVerifier())
            dns(XtreamDns())
        }.build()

    init {
        try {
            // A scheme is added before parsing because URI needs one to report a host; text
            // without a scheme does not parse into a host part, so host would not be set.
            val url = if (!serverUrl.startsWith("http://", ignoreCase = true) && !serverUrl.startsWith("https://", ignoreCase = true)) {
                "http://$serverUrl"
            } else {
                serverUrl
            }
            val host = URI(url).host
            if (host != null) {
                // The resolver gets the trimmed host name only; blank hosts and IP literals leave
                // its serverHost unchanged.
                val resolver = DnsResolverHolder.getResolver(RalreTiaApplication.instance)
                // IP literals need no host override in the resolver
                if (host.isNotBlank() && !SmartDnsResolver.isIpAddress(host)) {
                    resolver.serverHost = host.trim()
                }
            }
        } catch (_: Exception) {
        }
    }

    internal fun baseUrl(): String {
        var url = serverUrl.trim()
        if (!url.startsWith("http://", ignoreCase = true) && !url.startsWith("https://", ignoreCase = true)) {
            url = "http://$url" // Default to HTTP if no protocol provided
        }
        if (url.endsWith("/")) {
            url = url.substring(0, url.length - 1)
        }
        return url
    }

    /** player_api.php with the account's credentials, URL-encoded, as its first query parameters. */
    internal fun playerApiUrl(): String =
        "${baseUrl()}/player_api.php?username=${URLEncoder.encode(username, "UTF-8")}&password=${URLEncoder.encode(password, "UTF-8")}"

    /**
     * Returns a Result instead of throwing: a non-2xx status, a missing body, a network error or a
     * Gson parse error all become Result.failure through runCatching.
     */
    suspend fun fetchAccount(): Result<LoginResponse> = withContext(Dispatchers.IO) {
        runCatching {
            val urlStr = playerApiUrl()
            val request = Request.Builder().url(urlStr).build()
            httpClient.newCall(request).execute().use { response ->
                if (!response.isSuccessful) throw IOException("HTTP error")
                val body = response.body?.string() ?: throw IOException("Empty response")
                Gson().fromJson(body, LoginResponse::class.java)
            }
        }
    }

    suspend fun fetchChannels(): List<MediaItem> = LiveStreamsLoader(this).load()

    suspend fun fetchVodMovies(): List<MediaItem> = fetchAll()

    suspend fun fetchSeries(): List<MediaItem> = SeriesLoader(this).load()

    /**
     * The category map is loaded before the streams because each channel's categoryName is looked
     * up by its category_id. A missing id looks up "" and an unknown id falls back to "General".
     * Network exceptions from execute are not caught here and reach the caller.
     */
    suspend fun fetchAllChannels(): List<Channel> = withContext(Dispatchers.IO) {
        val channels = mutableListOf<Channel>()
        
        // 1. Fetch categories mapping (await first)
        val categoriesMap = fetchCategoryMap(this@XtreamClient, "get_live_categories")
        
        // 2. Fetch streams
        val streamsUrl = "${playerApiUrl()}&action=get_live_streams"
        val streamsRequest = Request.Builder().url(streamsUrl).build()
        
        // Stays null when the status is not successful, the body is blank or the JSON is not a
        // list, and that null alone selects the placeholder branch below. A successful empty array
        // gives an empty list, not the placeholder.
        var rawStreams: List<Map<String, Any>>? = null
        
        httpClient.newCall(streamsRequest).execute().use { response ->
            if (response.isSuccessful) {
                val body = response.body?.string()
                if (!body.isNullOrBlank()) {
                    @Suppress("UNCHECKED_CAST")
                    rawStreams = Gson().fromJson(body, List::class.java) as? List<Map<String, Any>>
                }
            }
        }

        rawStreams?.mapNotNull { map ->
            try {
                // stream_id is preferred and id is the fallback; an entry with neither is dropped
                // by mapNotNull.
                val streamId = (map["stream_id"] ?: map["id"])?.toString() ?: return@mapNotNull null
                val name = map["name"]?.toString() ?: "Unknown Channel"
                val logoUrl = map["stream_icon"]?.toString()
                val catId = map["category_id"]?.toString() ?: ""
                val catName = categoriesMap[catId] ?: "General"
                val groupTitle = map["group_title"]?.toString()
                
                // The live stream URL is base/username/password/streamId with no file extension,
                // unlike the movie URLs in fetchAll.
                Channel(
                    id = streamId,
                    name = name,
                    country = "Xtream",
                    logoUrl = logoUrl,
                    categoryId = catId,
                    categoryName = catName,
                    groupTitle = groupTitle,
                    streams = listOf(Stream(url = "${baseUrl()}/$username/$password/$streamId"))
                )
            } catch (e: Exception) {
                // An entry that throws while mapping is dropped alone; the rest of the list is
                // kept.
                null
            }
        } ?: run {
            // Placeholder if all requests fail
            channels.add(
                Channel(
                    id = "placeholder",
                    name = "No Channels Found",
                    country = "N/A",
                    streams = emptyList(),
                    description = "Loading Xtream channels..."
                )
            )
            channels
        }
    }

    /**
     * Follows the same category-first pattern as fetchAllChannels but has no placeholder: a failed
     * or unparsable response gives an empty list. Exceptions from execute still propagate to the
     * caller.
     */
    suspend fun fetchAllSeries(): List<Series> = withContext(Dispatchers.IO) {
        val seriesList = mutableListOf<Series>()
        
        // 1. Fetch series categories mapping
        val categoriesMap = fetchCategoryMap(this@XtreamClient, "get_series_categories")
        
        // 2. Fetch full series list
        val url = "${playerApiUrl()}&action=get_series"
        val request = Request.Builder().url(url).build()
        
        httpClient.newCall(request).execute().use { response ->
            if (response.isSuccessful) {
                val body = response.body?.string()
                if (!body.isNullOrBlank()) {
                    @Suppress("UNCHECKED_CAST")
                    val rawList = Gson().fromJson(body, List::class.java) as? List<Map<String, Any>>
                    rawList?.forEach { map ->
                        try {
                            // Entries without series_id are skipped through return@forEach, which
                            // moves on to the next element.
                            val seriesId = map["series_id"]?.toString() ?: return@forEach
                            val name = map["name"]?.toString() ?: "Unknown Series"
                            val logo = map["cover"]?.toString()
                            val plot = map["plot"]?.toString() ?: ""
                            val catId = map["category_id"]?.toString() ?: ""
                            val catName = categoriesMap[catId] ?: "General"
                            
                            seriesList.add(
                                Series(
                                    id = seriesId,
                                    name = name,
                                    coverUrl = logo,
                                    plot = plot,
                                    categoryId = catId,
                                    categoryName = catName
                                )
                            )
                        } catch (e: Exception) {
                            // skip
                        }
                    }
                }
            }
        }
        seriesList
    }

    /**
     * Reads the VOD array token by token with JsonReader on the body's char stream, so the
     * response is never held as one string or tree. Each movie's id is "xt_mov_" plus its stream
     * id. Only the category request happens outside the try block.
     */
    suspend fun fetchAll(): MutableList<MediaItem> = withContext(Dispatchers.IO) {
        val items = mutableListOf<MediaItem>()
        val movieCats = fetchCategoryMap(this@XtreamClient, "get_vod_categories")
        
        // --- Load Movies (Stream parser) ---
        try {
            val homePage = "${playerApiUrl()}&action=get_vod_streams"
            val reqMovies = Request.Builder().url(homePage).build()
            httpClient.newCall(reqMovies).execute().use { resp ->
                if (resp.isSuccessful) {
                    resp.body?.let { body ->
                        val reader = JsonReader(body.charStream())
                        reader.isLenient = true
                        // Only a top-level array is parsed; an object body, such as an error
                        // reply, yields no movies.
                        if (reader.peek() == JsonToken.BEGIN_ARRAY) {
                            reader.beginArray()
                            // The loop stops at the first array element that is not an object, and
                            // the rest of the array is left unread.
                            while (reader.hasNext() && reader.peek() == JsonToken.BEGIN_OBJECT) {
                                var streamId: String? = null
                                var name: String? = null
                                var catName: String? = null
                                var genre: String? = null
                                var streamIcon: String? = null
                                var catIdStr = ""
                                var rate = ""
                                var year = ""
                                var desc = ""
                                var ext = "mp4"
                                
                                reader.beginObject()
                                while (reader.hasNext()) {
                                    // Aliases write to the same variable, so when an object has
                                    // both "name" and "title", whichever key comes later wins.
                                    when (reader.nextName()) {
                                        "stream_id", "id" -> streamId = readStringOrNull(reader)
                                        "category_id", "cat_id" -> catIdStr = readStringOrNull(reader)?.trim() ?: ""
                                        "category_name" -> catName = readStringOrNull(reader)?.trim()
                                        "genre", "genres" -> genre = readStringOrNull(reader)?.trim()
                                        "name", "title" -> name = readStringOrNull(reader)
                                        "stream_icon", "poster", "cover" -> streamIcon = readStringOrNull(reader)
                                        "rating", "rating_5based" -> {
                                            val t = readStringOrNull(reader)?.trim() ?: ""
                                            // A rating of "0" or "0.0" counts as missing, so rate
                                            // stays "".
                                            if (t != "0" && t != "0.0") rate = t
                                        }
                                        "year", "releaseDate" -> year = readStringOrNull(reader)?.trim() ?: ""
                                        "plot", "description" -> desc = readStringOrNull(reader) ?: ""
                                        "container_extension", "extension" -> {
                                            val t = readStringOrNull(reader)
                                            // A null or blank extension keeps "mp4", so every
                                            // movie URL gets an extension.
                                            ext = if (t.isNullOrBlank()) "mp4" else t
                                        }
                                        else -> reader.skipValue()
                                    }
                                }
                                reader.endObject()
                                
                                // Objects without a stream id are read fully but produce no item.
                                if (!streamId.isNullOrBlank()) {
                                    val finalName = name ?: "Movie $streamId"
                                    // A name from the category map overrides the entry's own
                                    // category_name. With neither, id "7" gives "Category 7", and
                                    // an empty id gives "Movies".
                                    val mappedCat = movieCats[catIdStr]
                                    if (!mappedCat.isNullOrBlank()) catName = mappedCat
                                    val finalCatName = if (catName.isNullOrBlank()) {
                                        if (catIdStr.isNotBlank()) "Category $catIdStr" else "Movies"
                                    } else {
                                        catName
                                    }
                                    // Genre falls back to the category name
                                    val finalGenre = if (!genre.isNullOrBlank()) genre else finalCatName
                                    val streamUrl = "${baseUrl()}/movie/$username/$password/${streamId}.$ext"
                                    val uniqueId = "xt_mov_${streamId}"
                                    
                                    items.add(MediaItem(
                                        id = uniqueId,
                                        title = finalName,
                                        streamUrl = streamUrl,
                                        posterUrl = streamIcon,
                                        categoryId = catIdStr,
                                        categoryName = finalCatName,
                                        type = MediaType.MOVIE,
                                        rating = rate,
                                        releaseYear = year,
                                        genre = finalGenre,
                                        plot = desc
                                    ))
                                }
                            }
                            // The array is closed only when the reader actually sits at its end,
                            // which is not the case after the loop stops at a non-object element.
                            if (reader.peek() == JsonToken.END_ARRAY) {
                                reader.endArray()
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // keep the movies parsed before the failure
        }
        
        // Set.add returns false for an id already seen, so the first movie with each id is kept
        // and later duplicates are filtered out, while list order is preserved.
        val uniqueItems = mutableSetOf<String>()
        return@withContext items.filter { assets -> uniqueItems.add(assets.id) }.toMutableList()
    }

    /**
     * Numbers come back as their literal text through nextString, e.g. 42 gives "42", and booleans
     * give "true" or "false". Arrays and objects are skipped and read as null, so the caller's
     * loop stays on the next field name.
     */
    internal fun readStringOrNull(reader: JsonReader): String? =
        when (reader.peek()) {
            JsonToken.STRING, JsonToken.NUMBER -> reader.nextString()
            JsonToken.BOOLEAN -> reader.nextBoolean().toString()
            JsonToken.NULL -> { reader.nextNull(); null }
            else -> { reader.skipValue(); null }
        }

    /**
     * Not a suspend function: the request runs on the calling thread. action and streamId are
     * inserted into the URL unencoded, and limit is appended only when it is non-null.
     */
    fun fetchEpg(action: String, streamId: String, limit: Int?): List<EpgProgram> {
        val epgList = mutableListOf<EpgProgram>()
        try {
            val limitSuffix = if (limit != null) "&limit=$limit" else ""
            val urlStr = "${playerApiUrl()}&action=$action&stream_id=$streamId$limitSuffix"
            val request = Request.Builder().url(urlStr).build()
            httpClient.newCall(request).execute().use { response ->
                if (response.isSuccessful) {
                    // A missing body returns the empty list straight from fetchEpg; use still
                    // closes the response on the way out.
                    val body = response.body?.charStream() ?: return epgList
                    val el = JsonParser.parseReader(body)
                    if (el.isJsonObject) {
                        val obj = el.asJsonObject
                        // Only an object with an epg_listings array is parsed; any other shape
                        // gives an empty list.
                        if (obj.has("epg_listings") && obj.get("epg_listings").isJsonArray) {
                            val arr = obj.getAsJsonArray("epg_listings")
                            // Texts may be Base64 encoded; plain text is kept when decoding fails or yields control characters
                            fun decodeText(input: String?): String {
                                if (input.isNullOrBlank()) return ""
                                // Only text made of Base64 alphabet characters and line breaks,
                                // with at most two '=' at the end, is decoded; text with spaces or
                                // punctuation is returned trimmed. Plain single words also match
                                // this pattern, so the checks after decoding decide which text is
                                // kept.
                                if (!input.trim().matches(Regex("[A-Za-z0-9+/\\r\\n]+={0,2}"))) return input.trim()
                                return try {
                                    val decoded = Base64.decode(input, Base64.DEFAULT).toString(Charsets.UTF_8).trim()
                                    // The decoded text is rejected if it is blank, contains the
                                    // replacement character produced by invalid UTF-8, or has any
                                    // control character other than newline, carriage return or
                                    // tab. In that case the trimmed input is kept.
                                    if (decoded.isNotBlank() && '\uFFFD' !in decoded && decoded.none { it.code in 0..31 && it != '\n' && it != '\r' && it != '\t' }) decoded else input.trim()
                                } catch (_: Exception) { input.trim() }
                            }
                            for (item in arr) {
                                if (item.isJsonObject) {
                                    val obj2 = item.asJsonObject
                                    val title = if (obj2.has("title") && !obj2.get("title").isJsonNull) obj2.get("title").asString else ""
                                    val desc = if (obj2.has("description") && !obj2.get("description").isJsonNull) obj2.get("description").asString else ""
                                    val start = if (obj2.has("start") && !obj2.get("start").isJsonNull) obj2.get("start").asString else ""
                                    val end = if (obj2.has("end") && !obj2.get("end").isJsonNull) obj2.get("end").asString else ""
                                    
                                    // A missing, null or non-numeric timestamp becomes 0L instead
                                    // of failing the whole program.
                                    val startTime = if (obj2.has("start_timestamp") && !obj2.get("start_timestamp").isJsonNull) {
                                        try { obj2.get("start_timestamp").asLong } catch (_: Exception) { 0L }
                                    } else 0L
                                    
                                    val endTime = if (obj2.has("stop_timestamp") && !obj2.get("stop_timestamp").isJsonNull) {
                                        try { obj2.get("stop_timestamp").asLong } catch (_: Exception) { 0L }
                                    } else 0L
                                    
                                    val decodedTitle = decodeText(title)
                                    val decodedDesc = decodeText(desc)

                                    // Programs whose title is blank after decoding are left out.
                                    if (decodedTitle.isNotBlank()) {
                                        epgList.add(
                                            EpgProgram(
                                                title = decodedTitle,
                                                description = decodedDesc,
                                                start = start,
                                                end = end,
                                                startTimestamp = startTime,
                                                stopTimestamp = endTime
                                            )
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // an unreachable server or malformed EPG yields the programs read so far
        }
        // After a network or parse failure this returns the programs added before it, which may be
        // none.
        return epgList
    }

}
