/*
 * Fetches a person's credits on the IO dispatcher and publishes them through caller-owned states.
 * The loading flag is only ever set to false here, after either outcome.
 */
package app.playlist.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import app.xtream.TmdbCastMember
import app.xtream.PersonCreditsLoader
import app.xtream.TmdbClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Loads the credits of a person; members without a valid id get an empty list.
internal suspend fun loadPersonCredits(
    person: TmdbCastMember,
    context: Context,
    credits: MutableState<List<*>>,
    loading: MutableState<Boolean>,
) {
    try {
        // Ids of zero or below skip the network call and yield an empty list.
        val list: List<*> = if (person.id <= 0) {
            emptyList<Any>()
        } else {
            val client = TmdbClient.forContext(context)
            val personId = person.id
            withContext(Dispatchers.IO) { PersonCreditsLoader(personId, client).load() }
        }
        credits.value = list
    } catch (e: Exception) {
        // Any failure leaves the caller with an empty list rather than stale credits.
        credits.value = emptyList<Any>()
    } finally {
        loading.value = false
    }
}
