/*
 * Emits one FocusableListItem per entry of items into a LazyListScope, for use as list content.
 * Every item shares the coroutine scope, grid state and initial focus requester, and the entry at
 * initialIndex is marked first. When an item gains focus it is stored in focusedItem and the
 * global row and column indices are set to null.
 */
package app.home.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

class LazyListBuilder(
    private val items: List<Any>,
    private val initialIndex: Int,
    private val initialFocusRequester: FocusRequester,
    private val coroutineScope: CoroutineScope,
    private val listState: LazyGridState,
    private val focusedItem: MutableState<Any?>,
    private val globalRowIndex: MutableState<Int?>,
    private val globalColIndex: MutableState<Int?>,
    private val scrollToRow: MutableState<Int?>,
    private val isListMode: Boolean
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // Keys must be unique within the list. Pairs are keyed by a string of the hash of their
        // first value and their position, and other items by position, so these cannot coincide.
        val block: LazyListScope.() -> Unit = { items(items.size, key = key@{ index ->
                val item = items[index]
                if (item is Pair<*, *>) {
                    "pair:${item.first.hashCode()}:$index"
                } else {
                    // Because every key includes the position, inserting or removing an entry
                    // gives all later entries new keys, so their remembered item state is not
                    // carried over.
                    index
                }
            }, contentType = contentType@{ index ->
                when (items[index]) {
                    is Pair<*, *> -> "pair"
                    else -> "other"
                }
            }) { index ->
             val item = items[index]

                // The pair and other content types let the list reuse a composition only between
                // items of the same kind.
                FocusableListItem(
                    item = item,
                    coroutineScope = coroutineScope,
                    lazyListState = listState,
                    index = index,
                    isFirst = index == initialIndex,
                    initialFocusRequester = initialFocusRequester,
                    onFocused = {
                        focusedItem.value = item
                        globalRowIndex.value = null
                        globalColIndex.value = null
                    },
                    isFocused = false,
                    enableUniformScale = isListMode
                )
            }
        }
        // block is an extension lambda, so it runs with scope as its receiver; nothing is emitted
        // until this call.
        scope.block()
    }
}
