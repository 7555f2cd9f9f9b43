/*
 * Packs many small two-argument callbacks into one class, with the branch chosen by the kind given
 * at construction. Kinds 0 to 7 take an accumulator and a coroutine context element, in the shape
 * of a fold step. Kinds 8 and above take a position and an item and return a key for that item.
 * Each call casts its arguments to the types its kind expects, so a mismatched argument throws
 * ClassCastException.
 */
package app.coroutines

import app.home.ui.Category
import app.home.ui.SeriesCategory
import app.xtream.TmdbPersonCredit
import com.ralretia.player.data.models.MediaItem
import com.ralretia.player.data.models.YouTubeVideo
import concurrency.ContextFoldState
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.CoroutineContext.Element
import strings.StringConcat

class CacheKeyFunction(private val kind: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (kind) {
            0 -> {
                val seen = p1 as Boolean
                val element = p2 as Element
                seen
            }
            1 -> {
                val acc = p1 as CoroutineContext
                val element = p2 as Element
                // Adding each element onto the accumulated context rebuilds a context from its
                // parts; kind 2 does the same.
                acc.plus(element)
            }
            2 -> {
                val acc = p1 as CoroutineContext
                val element = p2 as Element
                acc.plus(element)
            }
            3 -> {
                val a = p1
                val b = p2
                // Uses ==, so two nulls give true.
                a == b
            }
            4 -> {
                val total = p1 as Int
                val element = p2 as Element
                // Adds one for each element, whatever the element is: folding three elements from
                // 0 gives 3.
                total + 1
            }
            5 -> {
                val count = p1
                val el = p2 as Element
                if (el is ScopeUpdateRecord) {
                    // A count that is not an Int, such as a record returned by an earlier step,
                    // counts as 1. Starting from 0, the first record is returned as is; a second
                    // record then gives 2 and a third gives 3.
                    val n = count as? Int ?: 1
                    if (n == 0) el else n + 1
                } else count
            }
            6 -> {
                val last = p1 as ScopeUpdateRecord?
                val el = p2 as Element
                // Keeps the first record found and ignores any later ones.
                last ?: (el as? ScopeUpdateRecord)
            }
            7 -> {
                val acc = p1 as ContextFoldState
                val element = p2 as Element
                acc
            }
            8 -> {
                val idx = p1 as Int
                // Because the position is part of the key, a credit with id 12 and type movie at
                // index 3 gives "12_movie_3", and the same credit at another position gets a
                // different key.
                val credit = p2 as TmdbPersonCredit
                "${credit.id}_${credit.mediaType}_$idx"
            }
            9 -> {
                val idx = p1 as Int
                val it = p2 as MediaItem
                it.id
            }
            10 -> {
                val idx = p1 as Int
                val it = p2 as Pair<*, *>
                it.first
            }
            11 -> {
                val idx = p1 as Int
                val it = p2 as MediaItem
                it.id
            }
            12 -> {
                val idx = p1 as Int
                val it = p2 as MediaItem
                it.id
            }
            13 -> {
                val idx = p1 as Int
                val it = p2 as MediaItem
                it.id
            }
            14 -> {
                val idx = p1 as Int
                val it = p2 as MediaItem
                it.id
            }
            15 -> {
                val idx = p1 as Int
                val video = p2 as YouTubeVideo
                "${video.id}_$idx"
            }
            16 -> {
                val idx = p1 as Int
                val it = p2 as MediaItem
                // Blank ids fall back to a key built from the position.
                it.id.takeIf { !it.isBlank() } ?: StringConcat.concatInt(idx, "mov_")
            }
            17 -> {
                val idx = p1 as Int
                val cat = p2 as Category
                "m_cat_${cat.id}_$idx"
            }
            18 -> {
                val idx = p1 as Int
                val it = p2 as MediaItem
                it.id.takeIf { !it.isBlank() } ?: StringConcat.concatInt(idx, "ser_")
            }
            else -> {
                val idx = p1 as Int
                // Every kind above 18, and any negative kind, ends up here and expects a
                // SeriesCategory.
                val cat = p2 as SeriesCategory
                "s_cat_${cat.id}_$idx"
            }
        }
    }
}
