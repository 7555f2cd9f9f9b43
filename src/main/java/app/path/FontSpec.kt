/*
 * Holds a text style and gives each instance a serial number taken from a counter shared by all
 * instances under one lock. Equality and hashing use the nine style fields but not the serial, so
 * two specs built from the same values are equal even though their serials differ.
 */
package app.path

import androidx.compose.ui.graphics.vector.VectorGroup

class FontSpec(
    val family: String,
    val size: Float,
    val letterSpacing: Float,
    val shadowX: Float,
    val shadowY: Float,
    val decoration: VectorGroup,
    val lineHeight: Long,
    val weight: Int,
    val italic: Boolean,
) {
    val serial: Int

    init {
        // Reading and incrementing under the lock keeps specs constructed at the same time from
        // taking the same serial; the first spec gets 0.
        val id = synchronized(FontSpec.lock)
        {
            val current = FontSpec.counter
            FontSpec.counter++
            current
        }
        serial = id
    }

    override fun equals(other: Any?): Boolean
    {
        if (this === other) return true
        if (other !is FontSpec) return false
        val spec = other
        // Floats go through compareTo rather than ==, so NaN equals NaN and 0.0f differs from
        // -0.0f, which agrees with Float.hashCode.
        return this.family == spec.family &&
                this.size.compareTo(spec.size) == 0 &&
                this.letterSpacing.compareTo(spec.letterSpacing) == 0 &&
                this.shadowX.compareTo(spec.shadowX) == 0 &&
                this.shadowY.compareTo(spec.shadowY) == 0 &&
                this.decoration == spec.decoration &&
                this.lineHeight == spec.lineHeight &&
                this.weight == spec.weight &&
                this.italic == spec.italic
    }

    /**
     * Folds the fields into a multiply-by-31 accumulator in the same order as equals, and leaves
     * out serial to stay consistent with it.
     */
    override fun hashCode(): Int
    {
        var r = family.hashCode() * 31
        r = (size.hashCode() + r) * 31
        r = (letterSpacing.hashCode() + r) * 31
        r = (shadowX.hashCode() + r) * 31
        r = (shadowY.hashCode() + r) * 31
        r = (decoration.hashCode() + r) * 31
        r = (lineHeight.hashCode() + r) * 31
        r = (weight.hashCode() + r) * 31
        return italic.hashCode() + r
    }

    companion object
    {
        var counter: Int = 0

        val lock = Any()
    }
}
