@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.lambda

import okio.Buffer
import okio.Options
import okio.Segment

private const val OPTION_MISSING = -1
private const val OPTION_PREFIX_EXHAUSTED = -2

internal val HEX_DIGIT_BYTES = "0123456789abcdef".toByteArray()

/**
 * newline is the index of '\n', and a '\r' before it is dropped too. For "ab\r\n" with newline 3,
 * this returns "ab" and consumes 4 bytes.
 */
internal fun Buffer.readUtf8Line(newline: Long): String =
    if (newline > 0L && this[newline - 1L] == '\r'.code.toByte()) {
        // Read everything until '\r\n', then skip the '\r\n'.
        val result = readUtf8(newline - 1L)
        skip(2L)
        result
    } else {
        // Read everything until '\n', then skip the '\n'.
        val result = readUtf8(newline)
        skip(1L)
        result
    }

/**
 * Returns the index of the option in [options] that is a prefix of this buffer, or -1 if there is
 * none.
 *
 * @param selectTruncated controls the value to return when bytes are exhausted before a match can
 *     be found: -2 if true, otherwise the last option matched along the way (or -1).
 */
internal fun Buffer.selectPrefix(options: Options, selectTruncated: Boolean): Int {
    // An empty buffer has no head and so matches nothing.
    val head = head ?: return if (selectTruncated) OPTION_PREFIX_EXHAUSTED else OPTION_MISSING

    var currentSegment: Segment? = head
    // These cursors only read; the buffer itself is never consumed.
    var currentSegmentOffset = head.pos
    var currentSegmentLimit = head.limit
    var currentSegmentBytes = head.data

    val trie = options.trie
    // result holds the longest option completed so far and is returned when a later byte fails.
    var result = OPTION_MISSING

    var currentPrefixIndex = 0
    find@ while (true) {
        // Each node starts with its scan/select marker, followed by the option it completes.
        val scanOrSelect = trie[currentPrefixIndex++]
        val node = trie[currentPrefixIndex++]

        if (node != OPTION_MISSING) {
            result = node
        }

        // A null segment means the bytes ran out on reaching this node.
        if (currentSegment == null) {
            break@find
        }

        val nextStep: Int

        if (scanOrSelect < 0) {
            // scan: the next scanByteCount trie entries must all match the buffer.
            val scanByteCount = -1 * scanOrSelect
            val possibleMatch = currentPrefixIndex + scanByteCount

            while (true) {
                // The mask keeps the byte in 0..255 to match the trie's unsigned entries.
                val byte = currentSegmentBytes[currentSegmentOffset++].toInt() and 0xff
                if (byte != trie[currentPrefixIndex++]) return result

                val finalScanMatch = currentPrefixIndex == possibleMatch

                // Move to the next segment once this one is used up.
                if (currentSegmentOffset == currentSegmentLimit) {
                    // Segments form a circular list, so coming back to head means the whole buffer
                    // has been read.
                    currentSegment = currentSegment!!.next!!
                    currentSegmentOffset = currentSegment.pos
                    currentSegmentLimit = currentSegment.limit
                    currentSegmentBytes = currentSegment.data
                    if (currentSegment === head) {
                        // We were unable to complete the scan.
                        if (!finalScanMatch) break@find
                        // The scan ended exactly at the buffer's end, so the next node is still
                        // visited to record its option.
                        currentSegment = null
                    }
                }

                if (finalScanMatch) {
                    nextStep = trie[currentPrefixIndex]
                    break
                }
            }
        } else {
            // select: the byte must match one of the choices, each of which has its own next step.
            val selectChoiceCount = scanOrSelect
            val byte = currentSegmentBytes[currentSegmentOffset++].toInt() and 0xff
            val selectLimit = currentPrefixIndex + selectChoiceCount

            while (true) {
                if (currentPrefixIndex == selectLimit) return result
                if (byte == trie[currentPrefixIndex]) {
                    // Each choice's next step sits selectChoiceCount entries after its byte.
                    nextStep = trie[currentPrefixIndex + selectChoiceCount]
                    break
                }
                currentPrefixIndex++
            }

            // Fetch the next bytes to try if we haven't run out.
            if (currentSegmentOffset == currentSegmentLimit) {
                currentSegment = currentSegment!!.next!!
                currentSegmentOffset = currentSegment.pos
                currentSegmentLimit = currentSegment.limit
                currentSegmentBytes = currentSegment.data
                if (currentSegment === head) {
                    currentSegment = null // No more bytes to select for!
                }
            }
        }

        // A non-negative step is a matched option; a negative one points to the next node.
        if (nextStep >= 0) return nextStep
        // A negative step is the negated trie index of the next node.
        currentPrefixIndex = -nextStep
    }

    // Reaching here means the buffer ended mid-match. With selectTruncated, the caller gets -2
    // instead of a shorter option.
    return if (selectTruncated) OPTION_PREFIX_EXHAUSTED else result
}
