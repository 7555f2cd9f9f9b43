/*
 * Acts as one function whose caseIndex picks its job: cases 0 and 1 read the element at a numeric
 * index and return null, and any other case places every list element at the origin of the given
 * placement scope.
 */
package app.home.ui

import androidx.compose.ui.layout.Placeable

class ItemListLambdas(
    private val list: List<*>,
    private val caseIndex: Int,
) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        when (caseIndex) {
            0 -> {
                // No content type; the lookup only checks the index.
                list[(arg as Number).toInt()]
                return null
            }

            1 -> {
                // As in case 0, the read throws for a non-number or an out-of-range index, and the
                // element itself is discarded.
                list[(arg as Number).toInt()]
                return null
            }

            // Case 2 uses absolute place, which is not mirrored in right-to-left layouts.
            2 -> {
                val scope = arg as Placeable.PlacementScope
                with(scope) {
                    for (i in list.indices) {
                        (list[i] as Placeable).place(0, 0)
                    }
                }
                return Unit
            }

            else -> {
                // Any other case uses placeRelative, so in right-to-left layouts the origin is
                // mirrored to the opposite side.
                val scope = arg as Placeable.PlacementScope
                with(scope) {
                    for (i in list.indices) {
                        (list[i] as Placeable).placeRelative(0, 0)
                    }
                }
                return Unit
            }
        }
    }
}
