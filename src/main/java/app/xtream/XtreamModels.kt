package app.xtream

import com.google.gson.JsonObject

/** The panel's login answer (player_api.php): the root JSON object with user_info and server_info. */
typealias LoginResponse = JsonObject

/** One playable address of a channel. */
data class Stream(val url: String)

/** A live channel as XtreamClient.fetchAllChannels lists it. */
data class Channel(
    val id: String,
    val name: String,
    val country: String,
    val logoUrl: String? = null,
    val categoryId: String = "",
    val categoryName: String = "",
    val groupTitle: String? = null,
    val streams: List<Stream>,
    val description: String = ""
)

/** A series as XtreamClient.fetchAllSeries lists it. */
data class Series(
    val id: String,
    val name: String,
    val coverUrl: String? = null,
    val plot: String = "",
    val categoryId: String = "",
    val categoryName: String = ""
)
