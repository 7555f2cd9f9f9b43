/*
 * Holds a font weight as an Int in 1..1000, checked when each instance is built, with equality,
 * hashing and ordering all based on that number alone; the companion provides shared instances for
 * common weights.
 */
package ui.text.font

class FontWeight(val weight: Int) : Comparable<FontWeight> {
    companion object {
        val Normal: FontWeight = FontWeight(400)
        val Medium: FontWeight = FontWeight(500)
        val Weight600: FontWeight = FontWeight(600)
        /**
         * SemiBold is the same instance as Weight600, so the two are equal by identity as well as
         * by value.
         */
        val SemiBold: FontWeight = Weight600
        val Bold: FontWeight = FontWeight(700)
        val ExtraBold: FontWeight = FontWeight(800)
        val Black: FontWeight = FontWeight(900)

        init {
            listOf(
                    FontWeight(100),
                    FontWeight(200),
                    FontWeight(300),
                    Normal,
                    Medium,
                    SemiBold,
                    Bold,
                    ExtraBold,
                    Black
            )
        }
    }

    init {
        val i = weight
        // Only values outside 1..1000 throw: 0 and 1001 are rejected, while 1 and 1000 pass.
        if (1 > i || i >= 1001) {
            throw IllegalArgumentException(
                    "Font weight can be in range [1, 1000]. Current value: " + weight
            )
        }
    }

    override fun compareTo(other: FontWeight): Int {
        return weight.compareTo(other.weight)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is FontWeight) {
            return false
        }
        return weight == other.weight
    }

    override fun hashCode(): Int {
        // The weight itself serves as the hash, which agrees with equals because both read only
        // the weight.
        return this.weight
    }

    override fun toString(): String {
        return StringBuilder("FontWeight(weight=").append(weight).append(')').toString()
    }
}
