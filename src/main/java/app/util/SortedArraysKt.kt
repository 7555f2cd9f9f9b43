/*
 * Shared empty arrays, plus binary searches over the first size elements of sorted int and long
 * arrays that return the match index or minus one minus the insertion point.
 */
package app.util

@JvmField
val EMPTY_OBJECTS = arrayOfNulls<Any>(0)

@JvmField
val EMPTY_INTS = IntArray(0)

@JvmField
val EMPTY_LONGS = LongArray(0)

fun binarySearchInts(size: Int, element: Int, array: IntArray): Int {
    var low = 0
    var high = size - 1
    while (low <= high) {
        // The unsigned shift gives the right midpoint even when low + high overflows Int.
        val mid = (low + high) ushr 1
        val midVal = array[mid]
        if (midVal < element) {
            low = mid + 1
        } else if (midVal > element) {
            high = mid - 1
        } else {
            return mid // key found
        }
    }
    // Searching 5 in [1, 3, 7] ends with low 2 and returns -3; any miss is negative, and size 0
    // returns -1.
    return -(low + 1) // key not found
}

fun binarySearchLongs(array: LongArray, size: Int, element: Long): Int {
    var low = 0
    var high = size - 1
    while (low <= high) {
        val mid = (low + high) ushr 1
        val midVal = array[mid]
        if (midVal < element) {
            low = mid + 1
        } else if (midVal > element) {
            high = mid - 1
        } else {
            return mid // key found
        }
    }
    return -(low + 1) // key not found
}

fun throwIllegalArgument(message: String) {
    throw IllegalArgumentException(message)
}
