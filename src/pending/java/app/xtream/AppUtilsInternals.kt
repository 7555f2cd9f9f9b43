/*
 * Library code that AppUtils.kt holds as copies and that cannot compile against the libraries'
 * public API; moved here unchanged from AppUtils' companion:
 * - encodeUtf8 / decodeHex: okio ByteString.encodeUtf8 / decodeHex (ByteString's constructor, its
 *   utf8 cache field and the hex-digit decoder are internal).
 * - pathOf / removeBase / pathOfNioPath / pathOfFile: okio Path.toPath and its relativeTo helper
 *   (commonToPath and Path.bytes are internal); app code uses okio's toPath / toOkioPath.
 * - awaitTimeout / scheduleTimeout: okio AsyncTimeout's watchdog queue (its head, lock, condition
 *   and node fields are internal).
 * - verticalGradient / horizontalGradient / radialGradient: compose-ui-graphics Brush.*Gradient
 *   bodies (LinearGradient and RadialGradient constructors are internal); app code calls
 *   Brush.verticalGradient / horizontalGradient / radialGradient.
 * - sharedFloats: a static float table of animation-core (t.s_2.s, internal).
 */
package app.xtream

import j0.M_2
import java.io.File
import java.nio.file.Path
import java.util.concurrent.TimeUnit
import kotlin.math.min
import l3.E_2

class AppUtils(val kind: Int) {

    companion object {
        fun encodeUtf8(text: String): l3.l_2 {
            val byteString = l3.l_2(text.toByteArray(Charsets.UTF_8))
            byteString.k = text
            return byteString
        }

        fun pathOf(text: String, normalize: Boolean): E_2 {
            val buffer = l3.i_2()
            buffer.Y(text)
            return m3.f_2.d(buffer, normalize)
        }

        fun removeBase(path: E_2, base: E_2): E_2 {
            // If path does not start with base, the whole path is kept. Backslashes become '/'.
            val relative = path.i.q().removePrefix(base.i.q()).replace('\\', '/')
            return m3.i_2.d.e(relative)
        }

        fun pathOfNioPath(path: Path): E_2 {
            return pathOf(path.toString(), false)
        }

        fun pathOfFile(file: File): E_2 {
            return pathOf(file.toString(), false)
        }

        // Waits for the next node of the timeout queue to expire and removes it, or returns the
        // head when the queue stayed empty for the idle period.
        @Throws(InterruptedException::class)
        fun awaitTimeout(): l3.e_2? {
            val head = l3.e_2.l!!
            val node = head.f
            if (node == null) {
                val startNanos = System.nanoTime()
                l3.e_2.i.await(l3.e_2.j, TimeUnit.MILLISECONDS)
                val timeoutHead = l3.e_2.l!!
                // Returns the head only if the queue is still empty and the whole idle period
                // passed. An early wake-up gives null.
                return if (timeoutHead.f == null && System.nanoTime() - startNanos >= l3.e_2.k) {
                    l3.e_2.l
                } else {
                    null
                }
            }
            val waitNanos = node.g - System.nanoTime()
            // The earliest node is not due yet. Wait until it is due, or until a signal, and
            // report nothing expired.
            return if (waitNanos > 0L) {
                l3.e_2.i.await(waitNanos, TimeUnit.NANOSECONDS)
                null
            } else {
                // Unlinks the expired node from the front of the queue.
                l3.e_2.l!!.f = node.f
                node.f = null
                node.e = 2
                node
            }
        }

        // Inserts the node into the queue, which is kept sorted by remaining time.
        fun scheduleTimeout(node: l3.e_2, timeout: Long, hasDeadline: Boolean) {
            // The head and a daemon watchdog thread are created on first use. As a daemon, the
            // thread does not keep the process alive.
            if (l3.e_2.l == null) {
                l3.e_2.l = l3.e_2()
                val watchdogThread = l3.b_2("Okio Watchdog")
                watchdogThread.isDaemon = true
                watchdogThread.start()
            }
            val now = System.nanoTime()
            // The earlier limit wins. With a 5 s timeout and a deadline 3 s away, g = now + 3 s.
            if (timeout != 0L && hasDeadline) {
                node.g = min(timeout, node.c() - now) + now
            } else if (timeout != 0L) {
                node.g = timeout + now
            } else if (hasDeadline) {
                node.g = node.c()
            } else {
                // A caller must supply a timeout, a deadline, or both.
                throw AssertionError()
            }

            // Times are compared as offsets from the same now, which stays correct even if
            // nanoTime wraps.
            val waitNanos = node.g - now
            var insertAfter = l3.e_2.l!!
            while (true) {
                val next = insertAfter.f
                // The strict < puts a new node after others with the same time, so equal timeouts
                // keep their arrival order.
                if (next == null || waitNanos < next.g - now) {
                    break
                }
                insertAfter = next
            }
            node.f = insertAfter.f
            insertAfter.f = node
            // Signal only when the new node becomes first, because only then does the watcher's
            // wait get shorter.
            if (insertAfter === l3.e_2.l) {
                l3.e_2.i.signal()
            }
        }

        fun decodeHex(s: String): l3.l_2 {
            // Each byte needs two characters; an empty string gives an empty result.
            if (s.length % 2 != 0) {
                throw IllegalArgumentException("Unexpected hex string: $s")
            }
            // The first character of each pair fills the upper four bits.
            val decoded = ByteArray(s.length / 2) { i ->
                val high = m3.b_2.a(s[i * 2]) shl 4
                val low = m3.b_2.a(s[i * 2 + 1])
                (low + high).toByte()
            }
            return l3.l_2(decoded)
        }

        fun verticalGradient(list: List<Any>, offset: Float, defaults: Int): j0.E_2 {
            // When bit 2 of defaults is set, the gradient starts at 0 instead of offset.
            val startY = if ((defaults and 2) != 0) 0.0f else offset
            return j0.E_2(
                list,
                g3.k.e(0.0f, startY),
                g3.k.e(0.0f, Float.POSITIVE_INFINITY),
                0
            )
        }

        fun horizontalGradient(list: List<Any>, offset: Float, defaults: Int): j0.E_2 {
            // When bit 4 of defaults is set, the gradient ends at infinity instead of offset.
            val endX = if ((defaults and 4) != 0) Float.POSITIVE_INFINITY else offset
            return j0.E_2(
                list,
                g3.k.e(0.0f, 0.0f),
                g3.k.e(endX, 0.0f),
                0
            )
        }

        // 9205357640488583168L is the packed "unspecified" offset.
        fun radialGradient(list: List<Any>, radius: Float): M_2 {
            return M_2(list, 9205357640488583168L, radius, 0)
        }

        fun sharedFloats(): FloatArray {
            // Created once and then shared, so every caller sees the same array contents.
            return t.s_2.s ?: FloatArray(91).also {
                t.s_2.s = it
            }
        }
    }
}
