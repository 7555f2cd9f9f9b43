/*
 * Packs many one-argument callbacks into one class, with the branch chosen by the kind given at
 * construction. The kinds cover a dispatcher cast for context lookup, id extractors for list
 * items, a byte-to-hex and a year parser that delegate elsewhere, focus-property setters and
 * integer negation. Each call casts its argument to the type its kind expects, so a mismatched
 * argument throws ClassCastException.
 */
package app.coroutines

import androidx.compose.ui.focus.FocusProperties
import app.xtream.TmdbCastMember
import com.ralretia.player.core.health.NetStreamHealthMonitor
import com.ralretia.player.data.models.ContentSection
import com.ralretia.player.data.models.MediaItem
import com.ralretia.player.data.models.Playlist
import com.ralretia.player.data.repository.PlaylistMediaIndex
import kotlin.coroutines.CoroutineContext
import strings.StringConcat

class IdSelector(private val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                val element = p1 as CoroutineContext.Element
                // This kind is the cast function behind CoroutineDispatcher.Key: it returns the
                // element when it is a dispatcher and null otherwise.
                element as? CoroutineDispatcher
            }
            1 -> {
                val it = p1
                it
            }
            2 -> NetStreamHealthMonitor.toHexByte(p1 as Byte)
            3 -> PlaylistMediaIndex.yearFromResult(p1 as MatchResult)
            4 -> {
                val member = p1 as TmdbCastMember
                member.id
            }
            5 -> {
                val it = p1 as MediaItem
                it.id
            }
            6 -> {
                val pair = p1 as Pair<*, *>
                pair.first
            }
            7 -> {
                val p = p1 as Playlist
                p.id
            }
            8 -> {
                val it = p1 as MediaItem
                it.id
            }
            9 -> {
                val pair = p1 as Pair<*, *>
                pair.first
            }
            10 -> {
                val section = p1 as ContentSection
                section.id
            }
            11 -> {
                val section = p1 as ContentSection
                section.id
            }
            12 -> {
                val it = p1 as MediaItem
                StringConcat.concat("sports_", it.id)
            }
            13 -> {
                val section = p1 as ContentSection
                section.id
            }
            14 -> {
                val pair = p1 as Pair<*, *>
                pair.first
            }
            15 -> {
                val it = p1 as MediaItem
                it.id
            }
            16 -> {
                val focusHolder = p1 as FocusProperties
                // Marks the target as not focusable; the Unit result is what a setter lambda
                // returns.
                focusHolder.canFocus = false
                Unit
            }
            // Negation turns 5 into -5, but it overflows for Int.MIN_VALUE, which comes back
            // unchanged.
            17 -> -(p1 as Int)
            18 -> -(p1 as Int)
            19 -> {
                val focusHolder = p1 as FocusProperties
                focusHolder.canFocus = false
                Unit
            }
            // Kind 20, every kind above it and any negative kind also negate.
            20 -> -(p1 as Int)
            else -> -(p1 as Int)
        }
    }
}
