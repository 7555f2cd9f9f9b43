/*
 * Gathers static helpers in the companion object of an abstract class: text-direction and ellipsis
 * offsets for laid-out text, bit packing of value pairs into a Long, RecyclerView scrollbar
 * arithmetic, an HTTP status line parser, and a trace-enabled check. It also builds three Compose
 * screens: an account dialog, a titled row of media cards and a catalogue search. The icon fields
 * and the two reflective trace fields are shared mutable state in the companion. They start null
 * or zero and are filled on first use, so later calls reuse them. The three scrollbar functions
 * share one guard and read the same pair of first and last visible children.
 */
package app.ui.helpers

import android.graphics.Paint
import android.os.Trace
import android.text.Layout
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.LiveTv
import androidx.compose.material.icons.filled.RadioButtonUnchecked
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.ResolvedTextDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import app.movies.card.DrawMediaCard
import app.playlist.AccountInfoContent
import app.playlist.ui.PlaylistDialogTexts
import com.ralretia.player.core.LocalThemeTokens
import com.ralretia.player.data.models.ContentSection
import com.ralretia.player.data.models.MediaItem
import com.ralretia.player.data.models.UserAccount
import com.ralretia.player.data.repository.ContentRepository
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.net.ProtocolException
import okhttp3.Protocol
import okhttp3.internal.http.StatusLine

/**
 * Library internals that cannot compile against the libraries' public API (IntSize packing,
 * MinLinesConstrainer, view-tree lifecycle owner, Modifier.Node walks, okhttp MediaType parsing and
 * the class's own LazyLayoutIntervalContent members) wait in
 * src/pending/java/app/ui/helpers/ComposeHelpersInternals.kt.
 */
abstract class ComposeHelpers {

    companion object {
        @JvmField
        var iconCache: ImageVector? = null

        @JvmField
        var arrowBackIcon: ImageVector? = null

        @JvmField
        var extraIconCache: ImageVector? = null

        @JvmField
        var liveTvIcon: ImageVector? = null

        @JvmField
        var radioButtonUncheckedIcon: ImageVector? = null

        @JvmField
        var starIcon: ImageVector? = null

        @JvmField
        var spareIconCache: ImageVector? = null

        /**
         * Trace tag value read by reflection inside isTraceEnabled; it stays 0 until that
         * reflective path runs once.
         */
        @JvmField
        var traceTagApp: Long = 0L

        /**
         * Reflective handle to Trace.isTagEnabled. Once set, isTraceEnabled skips the direct
         * Trace.isEnabled call and always goes through this method.
         */
        @JvmField
        var isTagEnabledMethod: Method? = null

        /**
         * Tries the public Trace.isEnabled first. If that method or class is missing at runtime,
         * the linkage error is swallowed and control falls through to the reflective lookup below.
         */
        @JvmStatic
        fun isTraceEnabled(): Boolean {
            try {
                if (isTagEnabledMethod == null) {
                    return Trace.isEnabled()
                }
            } catch (ignored: NoSuchMethodError) {
            } catch (ignored: NoClassDefFoundError) {
            }
            var result: Boolean
            try {
                if (isTagEnabledMethod == null) {
                    // Field and method are looked up together only while the cached method is
                    // null, so the lookup cost is paid once per process.
                    traceTagApp = Trace::class.java.getField("TRACE_TAG_APP").getLong(null)
                    isTagEnabledMethod = Trace::class.java.getMethod(
                        "isTagEnabled", java.lang.Long.TYPE
                    )
                }
                // Static method, so the receiver is null; the boxed result is cast straight to
                // Boolean.
                result = isTagEnabledMethod!!.invoke(null, traceTagApp) as Boolean
            } catch (e: Exception) {
                // An InvocationTargetException wraps a failure thrown inside isTagEnabled itself,
                // so it is rethrown unwrapped rather than hidden. Any other reflection failure,
                // such as a missing field or method, is reported as tracing off.
                when (e) {
                    is InvocationTargetException -> {
                        val cause = e.cause
                        if (cause is RuntimeException) throw cause
                        throw RuntimeException(cause)
                    }
                    else -> result = false
                }
            }
            return result
        }

        /** Returns true if the packed value is not the (NaN, NaN) marker */
        @JvmStatic
        fun isSpecified(v: Long): Boolean = (v and 0x7fffffff7fffffffL) != 9205357640488583168L

        /** Returns true if the packed value is the (NaN, NaN) marker */
        @JvmStatic
        fun isUnspecified(v: Long): Boolean = (v and 0x7fffffff7fffffffL) == 9205357640488583168L

        @JvmStatic
        fun resolveTextRange(textLayoutResult: TextLayoutResult, offset: Int): ResolvedTextDirection {
            // For empty text, the lookup goes straight to getParagraphDirection without consulting
            // neighbouring offsets.
            return if (textLayoutResult.layoutInput.text.length == 0) {
                textLayoutResult.getParagraphDirection(offset)
            } else {
                // Offsets whose neighbours are on the same line use the bidi run direction
                with(textLayoutResult) {
                    val para = getLineForOffset(offset)
                    when {
                        // The checks against zero and the text end keep getLineForOffset from being
                        // asked about an offset before the start or past the end.
                        offset != 0 && para == getLineForOffset(offset - 1) ||
                                offset != layoutInput.text.text.length && para == getLineForOffset(offset + 1) -> {
                            getBidiRunDirection(offset)
                        }
                        else -> getParagraphDirection(offset)
                    }
                }
            }
        }

        @JvmStatic
        fun isSameInt(a: Int, b: Int) = a == b

        /**
         * Checks both 32-bit halves at once. A half counts as not finite when every bit of the
         * 0x7f800000 mask is set in it, and the function returns true only if neither half is
         * flagged.
         */
        @JvmStatic
        fun isFiniteSize(v: Long): Boolean {
            // After masking and xor, a half is zero exactly when all of its mask bits were set.
            val bits = (v and 0x7f800000_7f800000L) xor 0x7f800000_7f800000L
            val tmp = bits - 0x00000001_00000001L
            // Subtracting 1 from each half and keeping bits that were clear before sets a half's
            // top bit only when that half was zero, so a non-zero tmp2 means at least one flagged
            // half.
            val tmp2 = bits.inv() and tmp and 0x80000000_80000000UL.toLong()
            return tmp2 == 0L
        }

        /**
         * Folds the high 32 bits into the low 32 with xor before truncating, so both halves affect
         * the hash.
         */
        @JvmStatic
        fun hashLong(l: Long): Int = (l xor (l ushr 32)).toInt()

        /**
         * Puts first in the high word and second in the low word, so packIntPair(1, -1) gives
         * 0x00000001FFFFFFFF. Without the mask, -1 would sign-extend and overwrite the high word
         * with all ones.
         */
        @JvmStatic
        fun packIntPair(first: Int, second: Int): Long {
            val firstLong = (first.toLong() shl 32)
            val secondLong = second.toLong() and 0xffffffffL // ensure we don't sign extend
            return firstLong or secondLong
        }

        /**
         * Same layout as packIntPair, using the raw IEEE bit patterns. floatToRawIntBits keeps
         * each NaN bit pattern as it is instead of collapsing it to one canonical NaN.
         */
        @JvmStatic
        fun packFloatPair(first: Float, second: Float): Long {
            val firstLong = (java.lang.Float.floatToRawIntBits(first).toLong() shl 32)
            val secondLong = java.lang.Float.floatToRawIntBits(second).toLong() and 0xffffffffL
            return firstLong or secondLong
        }

        /**
         * Moves old toward new onto the same residue class as new modulo step, so the result lies
         * on the progression that starts at new. When old is already on the near side of new for
         * the step's direction, it is returned unchanged.
         */
        @JvmStatic
        fun alignToStepRange(new: Int, old: Int, step: Int): Int {
            // Moves old onto the last value reachable from new in steps of step
            var result = old
            // Positive step, example new=2, old=10, step=3: residues are 1 and 2, difference
            // (1-2)%3 = -1 becomes 2, and the result 8 is reached from 2 by 2, 5, 8.
            if (step > 0) {
                if (new < old) {
                    val oldRemainder = old % step
                    // Kotlin's % keeps the sign of the dividend, so negative remainders are
                    // shifted into 0 until step before they are compared.
                    val oldPositionToStep = if (oldRemainder < 0) oldRemainder + step else oldRemainder
                    val newRemainder = new % step
                    val newPositionToStep = if (newRemainder < 0) newRemainder + step else newRemainder
                    val difference = (oldPositionToStep - newPositionToStep) % step
                    result -= if (difference < 0) difference + step else difference
                }
            } else {
                // In this branch step is at most zero, so this throw fires only for a step of
                // exactly 0.
                if (step >= 0) {
                    throw IllegalArgumentException("Step is zero.")
                }
                // Negative step, example new=10, old=2, step=-3: residues are 1 and 2, difference
                // -1 becomes 2, and the result 4 is reached from 10 by 10, 7, 4.
                if (new > old) {
                    val stepPositive = -step
                    val newRemainder = new % stepPositive
                    val newPositionToStep = if (newRemainder < 0) newRemainder + stepPositive else newRemainder
                    val oldRemainder = old % stepPositive
                    val oldPositionToStep = if (oldRemainder < 0) oldRemainder + stepPositive else oldRemainder
                    val difference = (newPositionToStep - oldPositionToStep) % stepPositive
                    result += if (difference < 0) difference + stepPositive else difference
                }
            }
            return result
        }

        /**
         * Lazy cache: the first call reads the Material icon and stores it in the companion field,
         * and later calls return the stored instance. The three getters below follow the same
         * pattern.
         */
        @JvmStatic
        fun getRadioButtonUncheckedIcon(): ImageVector {
            val cached = radioButtonUncheckedIcon
            if (cached != null) {
                return cached
            }
            val icon = Icons.Filled.RadioButtonUnchecked
            radioButtonUncheckedIcon = icon
            return icon
        }

        @JvmStatic
        fun getStarIcon(): ImageVector {
            val cached = starIcon
            if (cached != null) {
                return cached
            }
            val icon = Icons.Filled.Star
            starIcon = icon
            return icon
        }

        @JvmStatic
        fun getArrowBackIcon(): ImageVector {
            val cached = arrowBackIcon
            if (cached != null) {
                return cached
            }
            val icon = Icons.Filled.ArrowBack
            arrowBackIcon = icon
            return icon
        }

        @JvmStatic
        fun getLiveTvIcon(): ImageVector {
            val cached = liveTvIcon
            if (cached != null) {
                return cached
            }
            val icon = Icons.Filled.LiveTv
            liveTvIcon = icon
            return icon
        }

        /**
         * Accepts "HTTP/1.0", "HTTP/1.1" and "ICY" lines. "HTTP/1.1 200 OK" gives HTTP_1_1, code
         * 200 and message "OK", and "HTTP/1.0 404" gives an empty message. Every malformed line
         * raises ProtocolException with the whole line in its message.
         */
        @JvmStatic
        @Throws(ProtocolException::class)
        fun parseStatusLine(statusLine: String): StatusLine {
            // H T T P / 1 . 1   2 0 0   T e m p o r a r y   R e d i r e c t
            // The response status line must have a three digit status code.
            val codeStart: Int
            val protocol: Protocol

            when {
                statusLine.startsWith("HTTP/1.") -> {
                    // Index 8 must be the space after the version, so the code starts at 9; a line
                    // shorter than 9 characters cannot hold a version and space.
                    if (statusLine.length < 9 || statusLine[8] != ' ') {
                        throw ProtocolException("Unexpected status line: $statusLine")
                    }
                    // Character subtraction gives the minor version digit as an Int; anything
                    // other than 0 or 1 is rejected.
                    val httpMinorVersion = statusLine[7] - '0'
                    codeStart = 9
                    protocol = when (httpMinorVersion) {
                        0 -> Protocol.HTTP_1_0
                        1 -> Protocol.HTTP_1_1
                        else -> throw ProtocolException("Unexpected status line: $statusLine")
                    }
                }

                // "ICY 200 OK" has no version field, so the code starts right after the
                // four-character prefix.
                statusLine.startsWith("ICY ") -> {
                    // Assume HTTP/1.0.
                    protocol = Protocol.HTTP_1_0
                    codeStart = 4
                }

                else -> {
                    throw ProtocolException("Unexpected status line: $statusLine")
                }
            }

            // Parse response code like "200". Always 3 digits.
            if (statusLine.length < codeStart + 3) {
                // Exactly three characters must exist after codeStart before they are parsed.
                throw ProtocolException("Unexpected status line: $statusLine")
            }
            val code: Int
            try {
                // toInt accepts a leading sign, so three characters such as "+20" still parse;
                // non-numeric text such as "2x0" fails and becomes a ProtocolException.
                code = statusLine.substring(codeStart, codeStart + 3).toInt()
            } catch (e: NumberFormatException) {
                throw ProtocolException("Unexpected status line: $statusLine")
            }

            // Parse an optional response message like "OK" or "Not Modified". If it
            // exists, it is separated from the response code by a space.
            val message: String
            // Characters after the code are allowed only behind a single separating space.
            // "HTTP/1.1 2000" is rejected because a fourth digit sits where the space should be.
            if (statusLine.length > codeStart + 3) {
                if (statusLine[codeStart + 3] != ' ') {
                    throw ProtocolException("Unexpected status line: $statusLine")
                }
                message = statusLine.substring(codeStart + 4)
            } else {
                message = ""
            }

            return StatusLine(protocol, code, message)
        }

        /**
         * Horizontal shift for a left-to-right ellipsized line whose left edge is negative.
         * Example: lineLeft -20, width 200, ellipsis starting at x 150 and an ellipsis glyph 10
         * wide give ellipsisWidth 180, so the result is 40, or 30 when centred.
         */
        @JvmStatic
        fun computeEllipsisOffsetStart(layout: Layout, blockIndex: Int, paint: Paint): Float {
            val textLineLeft = layout.getLineLeft(blockIndex)
            // A paragraph direction of 1 means left-to-right. The shift is needed only when the
            // line starts before zero; every other line gets 0.
            if (layout.getEllipsisCount(blockIndex) > 0 && layout.getParagraphDirection(blockIndex) == 1 &&
                textLineLeft < 0f
            ) {
                val lineStart = layout.getLineStart(blockIndex)
                // Measured from the line's own left edge, so the negative start is taken out
                // before the widths are compared.
                val ellipsisRight: Float =
                    layout.getPrimaryHorizontal(layout.getEllipsisStart(blockIndex) + lineStart) - textLineLeft
                val ellipsisWidth: Float = paint.measureText("…") + ellipsisRight
                // Centred text takes half of the free width; other alignments take all of it.
                return if (layout.getParagraphAlignment(blockIndex) == Layout.Alignment.ALIGN_CENTER) {
                    Math.abs(textLineLeft) + (layout.width - ellipsisWidth) / 2f
                } else {
                    Math.abs(textLineLeft) + (layout.width - ellipsisWidth)
                }
            }
            return 0f
        }

        @JvmStatic
        fun areIntsEqual(a: Int, b: Int): Boolean {
            return a == b
        }

        /**
         * Mirror of computeEllipsisOffsetStart for right-to-left lines. Example: width 200,
         * lineRight 230, ellipsis at x 60 and glyph width 10 give ellipsisWidth 180, so the result
         * is -50, or -40 when centred.
         */
        @JvmStatic
        fun computeEllipsisOffsetEnd(layout: Layout, blockIndex: Int, paint: Paint): Float {
            // The ellipsis only affects the right offset of right-to-left lines wider than the layout.
            if (layout.getEllipsisCount(blockIndex) > 0 &&
                layout.getParagraphDirection(blockIndex) == -1 &&
                layout.width < layout.getLineRight(blockIndex)
            ) {
                val lineStart = layout.getLineStart(blockIndex)
                val ellipsisLeft: Float =
                    layout.getPrimaryHorizontal(layout.getEllipsisStart(blockIndex) + lineStart)

                // Adds the glyph width to the span from the ellipsis start to the line's right
                // edge.
                val ellipsisWidth: Float =
                    paint.measureText("…") + (layout.getLineRight(blockIndex) - ellipsisLeft)
                return if (layout.getParagraphAlignment(blockIndex) == Layout.Alignment.ALIGN_CENTER) {
                    layout.width - layout.getLineRight(blockIndex) - (layout.width - ellipsisWidth) / 2f
                } else {
                    layout.width - layout.getLineRight(blockIndex) - (layout.width - ellipsisWidth)
                }
            }
            return 0f
        }

        /**
         * Identity is checked first, so two nulls are equal; otherwise equals runs only on a
         * non-null a, and null against non-null is false.
         */
        @JvmStatic
        fun objectsEqual(a: Any?, b: Any?): Boolean {
            return a === b || a != null && a == b
        }

        /**
         * Scrollbar offset from the first and last visible children. With no children, no items or
         * a missing child it returns 0. The positions are sorted with min and max, so either child
         * may be the lower one.
         */
        @JvmStatic
        fun computeScrollOffset(state: RecyclerView.State, helper: OrientationHelper, startChild: View?, endChild: View?, layout: RecyclerView.LayoutManager, itemsFromStart: Boolean, reverseLayout: Boolean): Int {
            if (layout.childCount == 0 || state.itemCount == 0 || startChild == null || endChild == null) {
                return 0
            }
            val minPosition = Math.min(layout.getPosition(startChild), layout.getPosition(endChild))
            val maxPosition = Math.max(layout.getPosition(startChild), layout.getPosition(endChild))
            // With a reversed layout, items are counted from the end. For example, 100 items with
            // a highest visible position of 9 give 90 items before.
            val itemsBefore = if (reverseLayout) {
                Math.max(0, state.itemCount - maxPosition - 1)
            } else {
                Math.max(0, minPosition)
            }
            return when {
                // In this branch the offset is measured in items, not pixels.
                !itemsFromStart -> itemsBefore
                else -> {
                    val itemSize = Math.abs(helper.getDecoratedEnd(endChild) - helper.getDecoratedStart(startChild)).toFloat()
                    val itemsSpan = Math.abs(
                        layout.getPosition(startChild) - layout.getPosition(endChild)
                    ) + 1
                    // laidOutArea here holds the average pixel size of one visible item. For
                    // example, positions 5 to 9 spanning 500 px give 100, and the result is 5 *
                    // 100 plus how far the start child's decorated start lies before helper.startAfterPadding.
                    val laidOutArea = itemSize / itemsSpan
                    val endPixel = helper.startAfterPadding - helper.getDecoratedStart(startChild)
                    Math.round(itemsBefore * laidOutArea + endPixel)
                }
            }
        }

        /**
         * With smooth scrolling off, the extent is the item count. With it on, the extent is the
         * average visible item size times the item count: positions 5 to 9 spanning 500 px with
         * 100 items give 100 * 100 = 10000.
         */
        @JvmStatic
        fun computeScrollExtent(state: RecyclerView.State, helper: OrientationHelper, startChild: View?, endChild: View?, layout: RecyclerView.LayoutManager, smoothScrollbarEnabled: Boolean): Int {
            return when {
                layout.childCount == 0 || state.itemCount == 0 || startChild == null || endChild == null -> 0
                !smoothScrollbarEnabled -> {
                    state.itemCount
                }
                else -> {
                    val firstVisibleChildIndex = layout.getPosition(startChild)
                    val lastVisibleChildIndex = layout.getPosition(endChild)
                    // Integer pixel span converted to float before dividing by the number of
                    // visible positions, so the average keeps its fraction until the final toInt.
                    val visibleItemSize = (helper.getDecoratedEnd(endChild) - helper.getDecoratedStart(startChild))
                        .toFloat() / (
                            Math.abs(
                                firstVisibleChildIndex - lastVisibleChildIndex
                            ) + 1
                        )
                    (visibleItemSize * state.itemCount).toInt()
                }
            }
        }

        /**
         * When smooth scrolling is off, this returns the number of visible items, so positions 5
         * and 9 give 5. Otherwise it returns the laid-out pixel span capped at helper.totalSpace.
         */
        @JvmStatic
        fun computeRangeExtent(state: RecyclerView.State, helper: OrientationHelper, startChild: View?, endChild: View?, layout: RecyclerView.LayoutManager, smoothScrollbarEnabled: Boolean): Int {
            return when {
                layout.childCount == 0 || state.itemCount == 0 || startChild == null || endChild == null -> 0
                !smoothScrollbarEnabled -> {
                    Math.abs(
                        layout.getPosition(startChild) - layout.getPosition(endChild)
                    ) + 1
                }
                else -> {
                    // For example, children spanning 500 px in a 400 px helper.totalSpace give
                    // 400.
                    val laidOutArea = helper.getDecoratedEnd(endChild) - helper.getDecoratedStart(startChild)
                    Math.min(helper.totalSpace, laidOutArea)
                }
            }
        }

        /**
         * One labelled value of the account card: a muted label over the value in the accent
         * colour, on a rounded card.
         */
        @JvmStatic
        @Composable
        fun labeledValue(label: String, value: String) {
            // Colours come from the theme tokens composition local, so this must be called inside
            // a composable that provides them.
            val colors = LocalThemeTokens.current
            Column(
                modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(8.dp)).background(colors.cardBackground)
                    .padding(horizontal = 14.dp, vertical = 10.dp)
            ) {
                // The value line below never wraps and is cut to one line, so long values stay on
                // a single row.
                Text(label, color = colors.textMuted, fontSize = 11.sp, fontWeight = FontWeight.SemiBold, letterSpacing = 0.5.sp)
                Spacer(Modifier.height(4.dp))
                Text(
                    value, color = colors.primaryAccent, fontSize = 15.sp, fontWeight = FontWeight.Bold,
                    fontFamily = FontFamily.Monospace, letterSpacing = 1.sp, softWrap = false, maxLines = 1
                )
            }
        }

        /**
         * Full-screen-width dialog showing account details. The focus state of one remembered
         * interaction source is collected here and passed with the source to AccountInfoContent.
         * onDismiss serves both the dialog and the content.
         */
        @JvmStatic
        @Composable
        fun accountDialog(userAccount: UserAccount, onDismiss: () -> Unit) {
            val colors = LocalThemeTokens.current
            // The interaction source is created once and reused across recompositions.
            val interactionSource = remember { MutableInteractionSource() }
            val focusState = interactionSource.collectIsFocusedAsState()
            // Turning off usePlatformDefaultWidth lets the content choose its own width instead of
            // the platform's dialog width.
            Dialog(onDismiss, DialogProperties(usePlatformDefaultWidth = false)) {
                AccountInfoContent(colors, onDismiss, interactionSource, userAccount, focusState).invoke()
            }
        }

        /**
         * A titled row of cards for one section. The body builds on Modifier and does not read
         * modifier.
         */
        @JvmStatic
        @Composable
        fun contentSectionRow(
            section: ContentSection,
            onItemClick: (MediaItem) -> Unit,
            modifier: Modifier? = null,
            onSecondaryAction: ((MediaItem) -> Unit)? = null
        ) {
            // Returns before any layout is emitted, so an empty section takes no vertical space.
            val colors = LocalThemeTokens.current
            // An empty section draws nothing.
            if (section.items.isEmpty()) return
            // Lazy list keys must be unique, and the LazyRow below keys by id, so repeated ids are
            // removed before the items are handed to it.
            val uniqueItems = remember(section.items) {
                // Only the first item for each id is kept, in the original order. The list is
                // recomputed only when items changes.
                val distinctItems = section.items.distinctBy { it.id }
                if (distinctItems.size != section.items.size) {
                    // Duplicate ids are collected but nothing is done with them
                    val duplicates = section.items.groupBy { it.id }.filter { it.value.size > 1 }
                    for (duplicateId in duplicates.keys) {
                        section.id
                    }
                }
                distinctItems
            }
            if (uniqueItems.isEmpty()) return
            Column(modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp)) {
                // Header row: accent marker followed by the section title
                Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 6.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Box(Modifier.width(3.5.dp).height(16.dp).clip(RoundedCornerShape(2.dp)).background(colors.primaryAccent))
                    Spacer(Modifier.width(8.dp))
                    Text(section.title, color = colors.textPrimary, fontSize = 17.sp, fontWeight = FontWeight.Bold)
                }
                LazyRow(
                    modifier = Modifier.fillMaxWidth(),
                    contentPadding = PaddingValues(horizontal = 24.dp),
                    horizontalArrangement = Arrangement.spacedBy(14.dp)
                ) {
                    // Keying by id keeps each card's state tied to its item when the list
                    // reorders. onSecondaryAction is passed as the long-click handler and may be
                    // null.
                    items(uniqueItems, key = { it.id }) { item ->
                        DrawMediaCard(item, { onItemClick(item) }, onLongClick = onSecondaryAction)
                    }
                }
            }
        }

        /**
         * Search over the catalogue: movies, series and live channels matched on title, genre or
         * category. The body builds on Modifier and does not read modifier.
         */
        @JvmStatic
        @Composable
        fun searchScreen(
            repository: ContentRepository,
            onItemClick: (MediaItem) -> Unit,
            modifier: Modifier? = null
        ) {
            // Keeps the query in remembered state and collects three repository flows. It filters
            // their combined lists whenever any of them changes, and shows a grid of matches or a
            // hint when the query is blank.
            val colors = LocalThemeTokens.current
            val query = remember { mutableStateOf("") }
            val moviesState = repository.movies.collectAsState()
            val seriesState = repository.series.collectAsState()
            val channelsState = repository.liveChannels.collectAsState()
            // Keyed on the query and all three lists, so new data from any flow or a new keystroke
            // recomputes the matches.
            val results = remember(query.value, moviesState.value, seriesState.value, channelsState.value) {
                if (query.value.isBlank()) {
                    emptyList<MediaItem>()
                } else {
                    // Trimmed and lowercased, so "  Drama " matches a genre of "drama". Kotlin's
                    // lowercase uses the invariant locale.
                    val needle = query.value.trim().lowercase()
                    // Joined in the order movies, series, channels, so after distinctBy the first
                    // entry for an id from this order is the one shown.
                    val catalog = moviesState.value + seriesState.value + channelsState.value
                    // Matches on title, genre or category name
                    catalog.filter { item ->
                        item.title.lowercase().contains(needle) ||
                                item.genre.lowercase().contains(needle) ||
                                item.categoryName.lowercase().contains(needle)
                    }
                }
            }
            Column(modifier = Modifier.fillMaxSize().background(colors.background).padding(24.dp)) {
                Text(
                    "Search Catalog & Channels", modifier = Modifier.padding(bottom = 16.dp),
                    color = colors.textPrimary, fontSize = 22.sp, fontWeight = FontWeight.Bold
                )
                // Each keystroke writes the query state, which recomposes the screen and can
                // change results.
                OutlinedTextField(
                    value = query.value,
                    onValueChange = { query.value = it },
                    modifier = Modifier.fillMaxWidth().padding(bottom = 20.dp),
                    placeholder = { PlaylistDialogTexts(colors, 13)() },
                    leadingIcon = { PlaylistDialogTexts(colors, 14)() },
                    trailingIcon = {
                        // The clear button shows only while there is a query
                        if (query.value.isNotEmpty()) {
                            IconButton(onClick = { query.value = "" }) { PlaylistDialogTexts(colors, 15)() }
                        }
                    },
                    singleLine = true,
                    shape = RoundedCornerShape(12.dp),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedTextColor = colors.textPrimary,
                        unfocusedTextColor = colors.textPrimary,
                        focusedContainerColor = colors.surface,
                        unfocusedContainerColor = colors.surface,
                        focusedBorderColor = colors.primaryAccent,
                        unfocusedBorderColor = Color.Transparent
                    )
                )
                if (!query.value.isBlank()) {
                    // Grid keys must be unique, so results are deduplicated by id; the count shown
                    // is the number of deduplicated results.
                    val uniqueResults = remember(results) { results.distinctBy { it.id } }
                    Text(
                        "${uniqueResults.size} results found", modifier = Modifier.padding(bottom = 12.dp),
                        color = colors.textSecondary, fontSize = 13.sp
                    )
                    // Adaptive cells fit as many columns of at least 150 dp as the width allows.
                    LazyVerticalGrid(
                        columns = GridCells.Adaptive(150.dp),
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.spacedBy(16.dp),
                        horizontalArrangement = Arrangement.spacedBy(16.dp)
                    ) {
                        items(uniqueResults, key = { it.id }) { item ->
                            DrawMediaCard(item, { onItemClick(item) }, width = null, height = null)
                        }
                    }
                } else {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        Text(
                            "Type keywords or title above to search across Live TV, Movies, and Series.",
                            color = colors.textMuted, fontSize = 14.sp
                        )
                    }
                }
            }
        }
    }
}
