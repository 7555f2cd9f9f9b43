package app.state

// Kind 0 returns the position of the tracked coordinates (or the unset value),
// kind 1 the stored offset; any other kind calls updateBounds().
internal class ValueProvider(
    private val value: BoundsTracker,
    private val kind: Int
) : () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                // Null coordinates mean nothing is tracked yet, which gives the unset value.
                val coordinates = value.sizeState.value as z0.r_2?
                // 9205357640488583168L packs NaN into both coordinates
                val packed = if (coordinates != null) coordinates.X(0L) else 9205357640488583168L
                i0.c_2(packed)
            }
            1 -> {
                i0.c_2(value.offset)
            }
            else -> {
                value.updateBounds()
                // Unit is returned only to satisfy the Any return type.
                Unit
            }
        }
    }
}
