package app.xtream

import Y2.C_2
import android.content.Context
import app.network.DnsResolver
import com.ralretia.player.RalreTiaApplication
import j0.H_2
import j0.J_2
import j0.M_2
import j0.T_2
import java.io.File
import java.net.InetAddress
import java.net.UnknownHostException
import java.nio.charset.StandardCharsets
import java.nio.file.Path
import java.util.concurrent.TimeUnit
import kotlin.math.min
import l3.E_2

class AppUtils(val kind: Int) : Y2.n_2, T_2, m.z_2 {
    override fun b(menu: m.n_2, allMenusAreClosing: Boolean) {
    }

    override fun c(hostname: String): List<InetAddress> {
        return try {
            val context = RalreTiaApplication.instance
            DnsResolver.getDns(context).c(hostname)
        } catch (error: Throwable) {
            // Any failure of the custom resolver falls back to the system lookup.
            try {
                InetAddress.getAllByName(hostname).toList()
            } catch (e: NullPointerException) {
                // A NullPointerException from the system lookup is reported as
                // UnknownHostException, with the original as cause.
                throw UnknownHostException("Broken system behaviour for dns lookup of $hostname").apply {
                    initCause(e)
                }
            }
        }
    }

    override fun e(size: Long, layoutDirection: W0.k, density: W0.b_2): J_2 {
        return H_2(t0.c_2.f(0L, size))
    }

    override fun m(menu: m.n_2): Boolean {
        return false
    }

    override fun toString(): String {
        return when (this.kind) {
            4 -> "RectangleShape"
            else -> super.toString()
        }
    }

    fun getWeight(o: Any): Int {
        return (o as p1.f_2).c
    }

    fun isItalic(o: Any): Boolean {
        return (o as p1.f_2).d
    }

    fun getTmdbClient(context: Context): TmdbClient {
        TmdbClient.instance?.let { return it }
        // Checked again under the lock, so callers that passed the first check on this instance
        // reuse the stored client.
        synchronized(this) {
            TmdbClient.instance?.let { return it }
            // The application context is kept so the cached client does not hold a shorter-lived
            // context.
            val created = TmdbClient(context.applicationContext)
            TmdbClient.instance = created
            return created
        }
    }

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

        fun keepPath(path: E_2): Boolean {
            // The match ignores case, so "A.CLASS" is dropped too.
            return !path.b().endsWith(".class", ignoreCase = true)
        }

        fun isDalvik(): Boolean {
            // A missing property gives false.
            return "Dalvik" == System.getProperty("java.vm.name")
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

        fun alpnProtocolNames(protocols: List<C_2>): ArrayList<String> {
            val filtered = ArrayList<C_2>()
            for (protocol in protocols) {
                // HTTP_1_0 is left out of the returned names.
                if (protocol != C_2.HTTP_1_0) {
                    filtered.add(protocol)
                }
            }
            return filtered.mapTo(ArrayList(filtered.size)) { it.i }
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

        fun concatLengthPrefixed(protocols: List<C_2>): ByteArray {
            val buffer = l3.i_2()
            for (protocol in alpnProtocolNames(protocols)) {
                // Each name is written after its length, e.g. "h2" is written as 2 followed by its
                // two characters.
                buffer.R(protocol.length)
                buffer.Y(protocol)
            }
            return buffer.y(buffer.j)
        }

        // Binary search over newline-separated rules for the given labels joined with dots.
        fun binarySearch(bytes: ByteArray, labels: Array<ByteArray>, labelIndex: Int): String? {
            var start = 0
            var end = bytes.size

            while (start < end) {
                // From the midpoint, step back to the start of that line. -1 means the first line.
                var scanIndex = (start + end) / 2
                while (scanIndex > -1 && bytes[scanIndex] != 10.toByte()) {
                    scanIndex--
                }
                val tokenStart = scanIndex + 1

                var tokenLength = 1
                // Every line, the last included, must end with '\n' and be non-empty.
                while (bytes[tokenStart + tokenLength] != 10.toByte()) {
                    tokenLength++
                }
                val tokenEnd = tokenStart + tokenLength
                val compareLength = tokenEnd - tokenStart

                var trieLevel = labelIndex
                var expectDot = false
                var labelPos = 0
                var tokenPos = 0
                var comparison = 0

                while (true) {
                    val labelByte: Int
                    if (expectDot) {
                        // '.'
                        labelByte = 46
                        expectDot = false
                    } else {
                        // Labels from labelIndex onward are compared as one dotted name, byte by
                        // byte and unsigned.
                        labelByte = labels[trieLevel][labelPos].toInt() and 0xff
                    }

                    comparison = labelByte - (bytes[tokenStart + tokenPos].toInt() and 0xff)
                    if (comparison != 0) {
                        break
                    }

                    tokenPos++
                    labelPos++
                    if (tokenPos == compareLength) {
                        break
                    }

                    if (labels[trieLevel].size != labelPos) {
                        continue
                    }

                    if (trieLevel == labels.size - 1) {
                        break
                    }

                    trieLevel++
                    expectDot = true
                    // Set to -1 so the increment after the dot lands on index 0 of the next label.
                    labelPos = -1
                }

                if (comparison >= 0) {
                    // The name sorts after this line, so search the part after it.
                    if (comparison > 0) {
                        start = tokenEnd + 1
                        continue
                    }
                    // When all compared bytes match, the remaining lengths decide. Equal lengths
                    // mean a match, and a longer name searches later.
                    val tokenRemaining = compareLength - tokenPos
                    var labelRemaining = labels[trieLevel].size - labelPos
                    for (level in trieLevel + 1 until labels.size) {
                        labelRemaining += labels[level].size
                    }
                    if (labelRemaining >= tokenRemaining) {
                        if (labelRemaining <= tokenRemaining) {
                            return String(bytes, tokenStart, compareLength, StandardCharsets.UTF_8)
                        }
                        start = tokenEnd + 1
                        continue
                    }
                }
                // The name sorts before this line, so search the part before it.
                end = scanIndex
            }

            return null
        }
    }
}
