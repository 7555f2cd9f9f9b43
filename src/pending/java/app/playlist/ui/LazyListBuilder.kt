/*
 * Builds lazy-list content, or handles a DNS mode change, from one class whose kind field picks
 * the branch in invoke. Each public constructor fixes a kind and places its arguments into the
 * generic slots items, extra, state, source, onItemClick and context. Invoke then casts those
 * slots back to the types its branch expects. Kinds 0, 1, 2 and 4 take a LazyListScope argument
 * and emit items, while kind 3 takes a mode string. If a constructor's slot order does not match
 * its branch's casts, the failure is a ClassCastException at invoke time, not at construction.
 */
package app.playlist.ui

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import app.common.ui.IndexedKeyFunction
import app.dns.SmartDnsResolver
import app.playlist.DnsOptionContent
import app.playlist.ListItemContent
import com.ralretia.player.data.models.ContentSection
import com.ralretia.player.data.models.HeroItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Shared builder; kind selects the list content to emit or, for kind 3, the DNS mode change handler.
class LazyListBuilder private constructor(
    private val kind: Int,
    private val items: Any?,
    private val extra: Any?,
    private val state: Any?,
    private val source: MutableState<*>,
    private val onItemClick: Any?,
    private val context: Any?,
) : (Any?) -> Unit {
    override fun invoke(it: Any?) {
        when (kind) {
            // Kind 0 comes from the constructor taking a Context. Its FocusRequester and Context
            // are passed through to each row's content.
            0 -> {
                val scope = it as LazyListScope
                val list = items as List<*>
                scope.items(
                    count = list.size,
                    key = IndexedItemFunction(O2.s_2(8), list, 0),
                    contentType = J.J_2(list, 6),
                    itemContent = ListItemLambda(list, extra as a0.t_2, state as FocusRequester, onItemClick as Function1<*, *>, context as Context, source),
                )
            }
            // Kind 1 casts onItemClick to a List because its constructor stores the sources list
            // there, with a FocusRequester in context.
            1 -> {
                val scope = it as LazyListScope
                val list = items as List<*>
                scope.items(
                    count = list.size,
                    key = IndexedItemFunction(O2.s_2(10), list, 4),
                    contentType = J.J_2(list, 13),
                    itemContent = ListItemLambda(list, extra as Map<*, *>, state as FocusRequester, onItemClick as List<*>, source, context as FocusRequester),
                )
            }
            // Kind 2 reads context as a MutableState, matching its constructor, which stores its
            // last argument there.
            2 -> {
                val scope = it as LazyListScope
                val list = items as List<*>
                scope.items(
                    count = list.size,
                    key = IndexedItemFunction(O2.s_2(12), list, 3),
                    contentType = J.J_2(list, 12),
                    itemContent = ListItemLambda(list, state as FocusRequester, extra as Map<*, *>, onItemClick as Function1<*, *>, source, context as MutableState<*>),
                )
            }
            3 -> {
                val mode = it as String
                val resolver = items as SmartDnsResolver
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, so later reads in this process already see the new mode.
                resolver.settings.preferences.edit().putString("key_dns_provider_mode", mode).apply()
                // Clearing the cache makes later lookups resolve again under the new mode instead
                // of reusing earlier answers.
                resolver.resolveCache.clear()
                refreshDnsStatus(resolver, source, state as MutableState<*>, onItemClick as MutableState<*>, context as MutableState<*>)
                // Only the auto mode triggers a playlist refresh, launched on the caller's scope
                // so this handler returns without waiting for it. Other modes only refresh the
                // status.
                if (mode == "auto") {
                    (extra as CoroutineScope).launch {
                        RefreshPlaylistCoroutine(resolver, source, state, onItemClick, context)
                    }
                }
            }
            else -> {
                val scope = it as LazyListScope
                val hero = state as HeroItem
                val onHeroClick = onItemClick as Function1<*, *>
                val onPlay = context as Function1<*, *>
                // The fixed key gives the header a stable identity across recompositions and must
                // not collide with keys of the items below.
                scope.item(key = "m3ufy_hero_header", content = DnsOptionContent(hero, onHeroClick, onPlay, 3))
                val sportsRow = extra as ContentSection?
                if (sportsRow != null && sportsRow.items.isNotEmpty()) {
                    // The sports row is emitted only when a section exists and has at least one
                    // item, so an empty section adds no row.
                    scope.item(key = "m3ufy_sports_row", content = DnsOptionContent(sportsRow, onPlay, source, 4))
                }
                val list = items as List<*>
                scope.items(
                    count = list.size,
                    key = IndexedKeyFunction(11, O2.t_2(13), list),
                    contentType = J.J_2(list, 24),
                    itemContent = ListItemContent(list, onHeroClick, onPlay, source),
                )
            }
        }
        return Unit
    }

    constructor(items: List<*>, cache: a0.t_2, focus: FocusRequester, onItemClick: Function1<*, *>, context: Context, state: MutableState<*>) :
        this(0, items, cache, focus, state, onItemClick, context)
    constructor(items: List<*>, extra: Map<*, *>, focus: FocusRequester, sources: List<*>, state: MutableState<*>, source: FocusRequester) :
        this(1, items, extra, focus, state, sources, source)
    /**
     * The state and source arguments are placed into swapped slots: the source slot holds the
     * state argument and vice versa.
     */
    constructor(resolver: SmartDnsResolver, scope: CoroutineScope, state: MutableState<*>, source: MutableState<*>, onItemClick: MutableState<*>, context: MutableState<*>) :
        this(3, resolver, scope, source, state, onItemClick, context)
    constructor(items: List<*>, focus: FocusRequester, extra: Map<*, *>, onItemClick: Function1<*, *>, state: MutableState<*>, source: MutableState<*>) :
        this(2, items, extra, focus, state, onItemClick, source)
    /**
     * Kind 4 stores the section in extra, the filtered list in items, the hero in state and
     * currentHero in source.
     */
    constructor(content: ContentSection?, filtered: List<*>, hero: HeroItem, onItemClick: Function1<*, *>, onPlay: Function1<*, *>, currentHero: MutableState<*>) :
        this(4, filtered, content, hero, currentHero, onItemClick, onPlay)
}
