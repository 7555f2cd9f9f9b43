/*
 * Performs the Xtream panel login on the IO dispatcher and checks the answer. The user is accepted
 * only when user_info.auth reads as 1. Every outcome, including thrown exceptions, is folded into
 * a single Result.
 */
package app.xtream

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request

/**
 * Runs the login request synchronously. Returns a Result holding either the root JSON object or
 * a failure.
 */
suspend fun XtreamClient.authenticate(): Result<JsonObject> = withContext(Dispatchers.IO) {
    val api = this@authenticate
    // Holds the outcome whether it is a success or a failure. Each branch assigns it before it is
    // returned.
    var failure: Result<JsonObject>
    try {
        val url = api.playerApiUrl()
        val req = Request.Builder().url(url).build()
        api.httpClient.newCall(req).execute().use { response ->
            // A non-success response becomes a failure whose message carries the status code.
            if (!response.isSuccessful) {
                failure = Result.failure(Exception("HTTP error " + response.code))
            } else {
                val reader = response.body?.charStream()
                if (reader == null) {
                    failure = Result.failure(Exception("Empty body"))
                } else {
                    // A malformed body or a JSON root that is not an object throws here, and the
                    // catch below turns that into a failure.
                    val root = JsonParser.parseReader(reader).asJsonObject
                    failure = Result.success(root)
                    val userInfo = root.getAsJsonObject("user_info")
                    var authField = 0
                    if (userInfo != null) {
                        val authElem = userInfo.get("auth")
                        if (authElem != null) {
                            // Gson's asInt also parses numeric strings, so "auth": "1" passes. A
                            // non-numeric value throws and ends up as a failure.
                            authField = authElem.asInt
                        }
                    } else {
                        authField = 0
                    }
                    // A missing user_info or auth leaves the value at 0. That replaces the success
                    // set above with a failure.
                    if (authField != 1) {
                        var msg = "Authentication failed"
                        if (userInfo != null) {
                            val statusElem = userInfo.get("status")
                            msg = statusElem?.asString ?: "Authentication failed"
                        }
                        failure = Result.failure(Exception(msg))
                    }
                }
            }
        }
    } catch (e: Exception) {
        // Network, parsing and field-reading exceptions all become the returned failure.
        failure = Result.failure(e)
    }
    failure
}
