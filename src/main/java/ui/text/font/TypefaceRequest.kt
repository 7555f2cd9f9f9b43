/*
 * Bundles the five inputs of a typeface lookup (family, weight, style, synthesis and a loader key)
 * into an immutable value with field-by-field equality and a matching hash. Because of this, two
 * requests built from the same inputs act as the same hash-map key. toString prints the style by
 * name rather than by number.
 */
package ui.text.font

import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontSynthesis

class TypefaceRequest(
        val fontFamily: FontFamily?,
        val fontWeight: FontWeight,
        val fontStyle: FontStyle,
        val fontSynthesis: FontSynthesis,
        val resourceLoaderCacheKey: Any?
) {
    /**
     * All five fields must match. Style and synthesis are compared as their value classes, not
     * as raw ints.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is TypefaceRequest) {
            return false
        }
        val r = other as TypefaceRequest
        // Family and loader key may be null, and != treats two nulls as equal, so null fields
        // still compare consistently.
        if (fontFamily != r.fontFamily) {
            return false
        }
        if (fontWeight != r.fontWeight) {
            return false
        }
        if (fontStyle != r.fontStyle) {
            return false
        }
        if (fontSynthesis != r.fontSynthesis) {
            return false
        }
        return resourceLoaderCacheKey == r.resourceLoaderCacheKey
    }

    override fun hashCode(): Int {
        val i: Int
        if (fontFamily == null) {
            i = 0
        } else {
            i = fontFamily.hashCode()
        }
        // Combines with a multiplier of 31: family hash first, then weight, then style and
        // synthesis. A null family contributes 0.
        var result: Int = (i * 31 + fontWeight.weight) * 31
        // Example with a null family and weight 400: the first step gives (0 * 31 + 400) * 31 =
        // 12400, and the style hash is added before the next multiply. Larger values may overflow
        // Int and wrap, which only changes the hash value.
        result = (result + fontStyle.hashCode()) * 31
        result = (result + fontSynthesis.hashCode()) * 31
        val i2: Int
        if (resourceLoaderCacheKey == null) {
            i2 = 0
        } else {
            i2 = resourceLoaderCacheKey.hashCode()
        }
        return result + i2
    }

    override fun toString(): String {
        val str2: String
        // Only style values 0 and 1 have names here; any other value prints as "Invalid" and does
        // not throw.
        if (fontStyle == FontStyle(0)) {
            str2 = "Normal"
        } else if (fontStyle == FontStyle(1)) {
            str2 = "Italic"
        } else {
            str2 = "Invalid"
        }
        return "TypefaceRequest(fontFamily=" +
                this.fontFamily +
                ", fontWeight=" +
                this.fontWeight +
                ", fontStyle=" +
                str2 +
                ", fontSynthesis=" +
                fontSynthesis.toString() +
                ", resourceLoaderCacheKey=" +
                this.resourceLoaderCacheKey +
                ")"
    }
}
