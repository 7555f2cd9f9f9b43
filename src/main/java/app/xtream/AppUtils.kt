/*
 * Bundles small, unrelated adapters behind one class. Its instance methods serve as a DNS
 * resolver, a full-size rectangle shape, a no-op menu callback and accessors for font info. The
 * companion holds the static helpers. These build ALPN protocol lists for TLS, filter out ".class"
 * paths, detect the Dalvik VM and binary-search a sorted, newline-separated rule list for a dotted
 * name.
 */
package app.xtream

import android.content.Context
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPresenter
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.core.provider.FontsContractCompat
import java.net.InetAddress
import java.nio.charset.StandardCharsets
import okhttp3.Dns
import okhttp3.Protocol
import okio.Buffer
import okio.Path

/**
 * Library helpers merged into one class by R8 (okhttp Dns, compose RectangleShape, an appcompat
 * menu callback, FontInfo getters, okio and okhttp helpers). The Dns lookup is XtreamDns's and the
 * TMDb client comes from TmdbClient.forContext. Copies that cannot compile against the libraries'
 * public API wait in src/pending/java/app/xtream/AppUtilsInternals.kt.
 */
class AppUtils(val kind: Int) : Dns, Shape, MenuPresenter.Callback {
    /**
     * Closing a menu needs no handling, and onOpenSubMenu returning false leaves the submenu to
     * default handling.
     */
    override fun onCloseMenu(menu: MenuBuilder, allMenusAreClosing: Boolean) {
    }

    // The custom resolver with the system lookup as fallback, as XtreamClient's DNS does
    override fun lookup(hostname: String): List<InetAddress> = XtreamDns().lookup(hostname)

    /**
     * The outline always fills the whole given size, whatever the layout direction or density.
     */
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        return Outline.Rectangle(Rect(Offset.Zero, size))
    }

    override fun onOpenSubMenu(menu: MenuBuilder): Boolean {
        return false
    }

    override fun toString(): String {
        // Only kind 4 reports a custom name; every other kind falls back to the default object
        // string.
        return when (this.kind) {
            4 -> "RectangleShape"
            else -> super.toString()
        }
    }

    /**
     * The argument must be a FontsContractCompat.FontInfo, or the cast throws ClassCastException;
     * isItalic has the same rule.
     */
    fun getWeight(o: Any): Int {
        return (o as FontsContractCompat.FontInfo).weight
    }

    fun isItalic(o: Any): Boolean {
        return (o as FontsContractCompat.FontInfo).isItalic
    }

    fun getTmdbClient(context: Context): TmdbClient = TmdbClient.forContext(context)

    companion object {
        fun keepPath(path: Path): Boolean {
            // The check ignores case, so both "A.class" and "A.CLASS" are rejected, while "A.kt"
            // is kept.
            return !path.name.endsWith(".class", ignoreCase = true)
        }

        fun isDalvik(): Boolean {
            return "Dalvik" == System.getProperty("java.vm.name")
        }

        // HTTP/1.0 is dropped because ALPN does not advertise it. Each remaining Protocol's
        // toString gives its identifier, such as "h2" or "http/1.1".
        fun alpnProtocolNames(protocols: List<Protocol>): ArrayList<String> {
            val filtered = ArrayList<Protocol>()
            for (protocol in protocols) {
                if (protocol != Protocol.HTTP_1_0) {
                    filtered.add(protocol)
                }
            }
            return filtered.mapTo(ArrayList(filtered.size)) { it.toString() }
        }

        // Builds the ALPN wire format, where each name is preceded by one length byte. For
        // example, [h2, http/1.1] yields 2,'h','2',8,'h','t','t','p','/','1','.','1'.
        fun concatLengthPrefixed(protocols: List<Protocol>): ByteArray {
            val buffer = Buffer()
            for (protocol in alpnProtocolNames(protocols)) {
                buffer.writeByte(protocol.length)
                buffer.writeUtf8(protocol)
            }
            return buffer.readByteArray(buffer.size)
        }

        // Binary search over newline-separated rules for the given labels joined with dots.
        fun binarySearch(bytes: ByteArray, labels: Array<ByteArray>, labelIndex: Int): String? {
            var start = 0
            var end = bytes.size

            while (start < end) {
                // From the midpoint, the scan walks back to the previous newline so tokenStart
                // lands on the start of a line. A value of -1 means the first line.
                var scanIndex = (start + end) / 2
                while (scanIndex > -1 && bytes[scanIndex] != 10.toByte()) {
                    scanIndex--
                }
                val tokenStart = scanIndex + 1

                var tokenLength = 1
                // This loop needs every line, including the last, to end with a newline byte, or
                // it runs past the array. Counting starts at 1, so each line is treated as at
                // least one byte long.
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

                // Walks the labels and the line byte by byte and inserts a '.' between labels.
                // labelPos is set to -1 after a label ends, so the increment that follows the dot
                // brings it back to 0.
                while (true) {
                    val labelByte: Int
                    if (expectDot) {
                        // '.'
                        labelByte = 46
                        expectDot = false
                    } else {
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
                    labelPos = -1
                }

                // A positive difference means the name sorts after this line, so the search moves
                // past it. A negative one means it sorts before, so end moves to this line's
                // leading newline.
                if (comparison >= 0) {
                    if (comparison > 0) {
                        start = tokenEnd + 1
                        continue
                    }
                    // With equal shared bytes, the lengths decide the order. More name bytes left
                    // means the name sorts after the line, and equal counts mean an exact match.
                    // For example, the name "com" against the line "co" leaves 1 name byte against
                    // 0 line bytes, so the search moves right.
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
                end = scanIndex
            }

            // Reached when the range becomes empty without any line equal to the joined labels.
            return null
        }
    }
}
