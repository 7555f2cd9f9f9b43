package app.playlist.ui

import kotlin.jvm.internal.Lambda

/** Maps an item index to the result of [function] applied to the index and the item at it. */
class IndexedItemLambda(
    @JvmField val function: (Any?, Any?) -> Any?,
    @JvmField val items: List<*>,
    @JvmField val variant: Int
) : Lambda<Any?>(1), (Any?) -> Any? {
    override fun invoke(av: Any?): Any? {
        // Non-Number input throws ClassCastException; a fractional value is truncated by toInt,
        // and an index outside items throws.
        val av2 = (av as Number).toInt()
        val item = items[av2]
        return function(av2, item)
    }
}
