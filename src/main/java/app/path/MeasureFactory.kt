/*
 * Supplies lazily created values: kind 0 makes a new PathMeasure on each call, and any other kind
 * returns Unit.
 */
package app.path

import androidx.compose.ui.graphics.PathMeasure

class MeasureFactory(
    val kind: Int,
) : () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            0 -> PathMeasure()
            else -> Unit
        }
    }

    companion object
    {
        val PATH_MEASURE_FACTORY = MeasureFactory(0)
        val NOOP_FACTORY = MeasureFactory(1)
    }
}
