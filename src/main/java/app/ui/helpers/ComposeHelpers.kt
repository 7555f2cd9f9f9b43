package app.ui.helpers

import C.Y_2
import K0.G_2
import K0.J_2
import L0.z_2
import N.K0_2
import N.c0_2
import N.j0_2
import Q.X0_2
import Y2.C_2
import Y2.w_2
import account.AccountDialogBody
import account.RowRestartBlock
import android.graphics.Paint
import android.os.Trace
import android.text.Layout
import android.view.View
import androidx.recyclerview.widget.O_2
import androidx.recyclerview.widget.b0_2
import com.ralretia.player.core.DialogRestartBlock
import com.ralretia.player.core.ThemeColors
import com.ralretia.player.core.ThemeLocals
import com.ralretia.player.data.models.ContentSection
import com.ralretia.player.data.models.MediaItem
import com.ralretia.player.data.models.UserAccount
import com.ralretia.player.data.repository.ContentRepository
import j0.X_2
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.net.ProtocolException
import java.util.Locale
import java.util.regex.Matcher
import app.compose.x
import screens.GridItemsBlock
import screens.QuerySlotBlock
import screens.ScreenRestartBlock
import screens.ThemedSlotBlock
import sections.SectionItemsBlock
import sections.SectionRestartBlock
import state.ValueSetterBlock
import z.M_2
import z.u_2

abstract class ComposeHelpers {

    companion object {
        @JvmField
        var iconCache: p0.e_2? = null

        @JvmField
        var arrowBackIcon: p0.e_2? = null

        @JvmField
        var extraIconCache: p0.e_2? = null

        @JvmField
        var liveTvIcon: p0.e_2? = null

        @JvmField
        var radioButtonUncheckedIcon: p0.e_2? = null

        @JvmField
        var starIcon: p0.e_2? = null

        @JvmField
        var spareIconCache: p0.e_2? = null

        @JvmField
        var traceTagApp: Long = 0L

        @JvmField
        var isTagEnabledMethod: Method? = null

        /**
         * On platforms without Trace.isEnabled, the first try falls through on NoSuchMethodError
         * or NoClassDefFoundError. The method then falls back to calling isTagEnabled through
         * reflection with the TRACE_TAG_APP value.
         */
        @JvmStatic
        fun isTraceEnabled(): Boolean {
            try {
                // This is checked on every call. Once the reflective method has been cached,
                // Trace.isEnabled is never tried again.
                if (isTagEnabledMethod == null) {
                    return Trace.isEnabled()
                }
            } catch (ignored: NoSuchMethodError) {
            } catch (ignored: NoClassDefFoundError) {
            }
            var result: Boolean
            try {
                if (isTagEnabledMethod == null) {
                    // The field and method are cached only after both lookups succeed. If either
                    // lookup fails, isTagEnabledMethod stays null and every later call repeats the
                    // lookup.
                    traceTagApp = Trace::class.java.getField("TRACE_TAG_APP").getLong(null)
                    isTagEnabledMethod = Trace::class.java.getMethod(
                        "isTagEnabled", java.lang.Long.TYPE
                    )
                }
                result = isTagEnabledMethod!!.invoke(null, traceTagApp) as Boolean
            } catch (e: Exception) {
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
        fun resolveTextRange(textLayoutResult: G_2, offset: Int): V0.h_2 {
            // For empty text, the lookup goes straight to i without consulting neighbouring
            // offsets.
            return if (textLayoutResult.a_3.a.length == 0) {
                textLayoutResult.i(offset)
            } else {
                // Offsets whose neighbours are on the same line use the bidi run direction
                with(textLayoutResult) {
                    val para = e(offset)
                    when {
                        // The checks against zero and the text end keep e from being asked about
                        // an offset before the start or past the end.
                        offset != 0 && para == e(offset - 1) ||
                                offset != a_3.a.i.length && para == e(offset + 1) -> {
                            a(offset)
                        }
                        else -> i(offset)
                    }
                }
            }
        }

        @JvmStatic
        fun isSameInt(a: Int, b: Int) = a == b

        /**
         * Each float half is finite only when its eight exponent bits are not all ones. The xor
         * makes a half zero exactly when it is infinite or NaN, and the subtract, invert and mask
         * steps flag any zero half by its top bit. For example, width Inf (0x7f800000) with height
         * 1f gives a zero high half, so the result is false.
         */
        @JvmStatic
        fun isFiniteSize(v: Long): Boolean {
            val bits = (v and 0x7f800000_7f800000L) xor 0x7f800000_7f800000L
            val tmp = bits - 0x00000001_00000001L
            val tmp2 = bits.inv() and tmp and 0x80000000_80000000UL.toLong()
            return tmp2 == 0L
        }

        /**
         * This folds the high half into the low half, the same way as Long.hashCode. For example,
         * 0x00000001_00000002 gives 3.
         */
        @JvmStatic
        fun hashLong(l: Long): Int = (l xor (l ushr 32)).toInt()

        /**
         * For example, packIntPair(1, -1) gives 0x00000001_FFFFFFFF. Without the mask, -1 would
         * sign-extend over the first half.
         */
        @JvmStatic
        fun packIntPair(first: Int, second: Int): Long {
            val firstLong = (first.toLong() shl 32)
            val secondLong = second.toLong() and 0xffffffffL // ensure we don't sign extend
            return firstLong or secondLong
        }

        /**
         * Raw bits keep NaN payloads unchanged. For example, packFloatPair(1f, 2f) gives
         * 0x3F800000_40000000.
         */
        @JvmStatic
        fun packFloatPair(first: Float, second: Float): Long {
            val firstLong = (java.lang.Float.floatToRawIntBits(first).toLong() shl 32)
            val secondLong = java.lang.Float.floatToRawIntBits(second).toLong() and 0xffffffffL
            return firstLong or secondLong
        }

        /**
         * shr keeps the sign of the high half, and toInt truncates the low half back to a signed
         * Int. For example, 0x00000002_FFFFFFFF unpacks as 2 and -1.
         */
        @JvmStatic
        fun unpackIntSize(v: Long): Long {
            val width = v shr 32
            val height = v and 0xFFFFFFFF
            return U1.b_2.j(width.toInt(), height.toInt())
        }

        /**
         * Returns the last element of the progression from new toward old in steps of step. For
         * example, (1, 10, 4) gives 9 from 1, 5, 9, and (10, 1, -4) gives 2 from 10, 6, 2. When
         * new is already past old in the step direction, old comes back unchanged.
         */
        @JvmStatic
        fun alignToStepRange(new: Int, old: Int, step: Int): Int {
            // Moves old onto the last value reachable from new in steps of step
            var result = old
            if (step > 0) {
                if (new < old) {
                    val oldRemainder = old % step
                    // Kotlin's % keeps the dividend's sign, so a negative remainder is moved into
                    // 0 until step. For example, -3 % 4 becomes 1.
                    val oldPositionToStep = if (oldRemainder < 0) oldRemainder + step else oldRemainder
                    val newRemainder = new % step
                    val newPositionToStep = if (newRemainder < 0) newRemainder + step else newRemainder
                    val difference = (oldPositionToStep - newPositionToStep) % step
                    result -= if (difference < 0) difference + step else difference
                }
            } else {
                // This branch is reached only when step is zero or negative, so a zero step throws
                // here.
                if (step >= 0) {
                    throw IllegalArgumentException("Step is zero.")
                }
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

        @JvmStatic
        fun getOrCreateDensityCache(
            existing: I.b_2?,
            density: W0.k,
            scrollState: J_2,
            rangeProgression: W0.b_2,
            position: P0.d_2
        ): I.b_2 {
            // There are two cache levels: first the instance passed in, then the single shared
            // I.b_2.h. density and position must be the same objects, scrollState must be equal,
            // and the ranges must agree on a().
            if (existing != null && density === existing.a && scrollState == existing.b &&
                rangeProgression.a() == existing.c.a() && position === existing.d
            ) {
                return existing
            }
            var cachedCalculation = I.b_2.h
            if (cachedCalculation != null && density === cachedCalculation.a &&
                scrollState == cachedCalculation.b &&
                rangeProgression.a() == cachedCalculation.c.a() && position === cachedCalculation.d
            ) {
                return cachedCalculation
            }
            val textStyle = android.support.v4.media.session.b_2.B(scrollState, density)
            val rangeList = W0.c_2(
                rangeProgression.a(),
                rangeProgression.k()
            )
            cachedCalculation =
                I.b_2(
                    density,
                    textStyle,
                    rangeList,
                    position
                )
            // Only the most recent calculation is kept in the shared slot. Each miss replaces it.
            I.b_2.h = cachedCalculation
            return cachedCalculation
        }

        @JvmStatic
        fun setViewLifecycleOwner(view: View, owner: Q1.h_2?) {
            // Passing null replaces any owner stored under this tag.
            view.setTag(2131362290, owner)
        }

        @JvmStatic
        fun findViewLifecycleOwner(view: View): Q1.h_2? {
            return L2.k.J(
                L2.k.L(
                    L2.k.K(
                        view,
                        Q1.i_2.j
                    ),
                    Q1.i_2.k
                )
            ) as Q1.h_2?
        }

        @JvmStatic
        fun getNodeChild(node: B0.i_2, type: Int): c0.p_2? {
            // The aggregated kind set of the first child tells whether any child has the requested kind
            var current = node.node.child
            // When the node has no child, or the aggregated set lacks every requested bit, null
            // comes back without walking the chain.
            if (current != null && (current.aggregateChildKindSet and type) != 0) {
                while (current != null) {
                    val kindSet = current.kindSet
                    // This test runs before the kind match, so a node carrying both bit 2 and the
                    // requested kind still yields null.
                    if ((kindSet and 2) != 0) {
                        // A node with kind bit 2 ends the search
                        return null
                    }
                    if ((kindSet and type) != 0) {
                        // we found an item
                        return current
                    }
                    current = current.child
                }
                return null
            }
            return null
        }

        @JvmStatic
        fun <T> readCompositionLocal(node: B0.h_2, local: Q.q0_2<T>): T {
            // A value can be read only while the node is attached. A detached node always ends in
            // an exception.
            if (!(node as c0.p_2).node.isAttached) {
                n2.l_2.m("Cannot read CompositionLocal because the Modifier node is not currently attached.")
                throw NullPointerException()
            }
            val localMap = t0.c_2.V(node).C as Y.e_2
            return Q.d_2.T(localMap, local)
        }

        /**
         * The icon is built on first use and stored in radioButtonUncheckedIcon. Later calls
         * return that same instance, and the other icon getters work the same way.
         */
        @JvmStatic
        fun getRadioButtonUncheckedIcon(): p0.e_2 {
            val cached = radioButtonUncheckedIcon
            if (cached != null) {
                return cached
            }
            val builder = p0.d_2("Filled.RadioButtonUnchecked", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
            val defaultFillType = app.path.F_2.a
            val fill = X_2(j0.t_2.b)
            val path = X0_2(1)
            path.h(12.0f, 2.0f)
            path.b(6.48f, 2.0f, 2.0f, 6.48f, 2.0f, 12.0f)
            path.j(4.48f, 10.0f, 10.0f, 10.0f)
            path.j(10.0f, -4.48f, 10.0f, -10.0f)
            path.i(17.52f, 2.0f, 12.0f, 2.0f)
            path.a()
            path.h(12.0f, 20.0f)
            path.c(-4.42f, 0.0f, -8.0f, -3.58f, -8.0f, -8.0f)
            path.j(3.58f, -8.0f, 8.0f, -8.0f)
            path.j(8.0f, 3.58f, 8.0f, 8.0f)
            path.j(-3.58f, 8.0f, -8.0f, 8.0f)
            path.a()
            p0.d_2.a(builder, path.i, 0, fill)
            val icon = builder.b()
            radioButtonUncheckedIcon = icon
            return icon
        }

        @JvmStatic
        fun getStarIcon(): p0.e_2 {
            val cached = starIcon
            if (cached != null) {
                return cached
            }
            val builder = p0.d_2("Filled.Star", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
            val defaultFillType = app.path.F_2.a
            val fill = X_2(j0.t_2.b)
            val path = X0_2(1)
            path.h(12.0f, 17.27f)
            path.f(18.18f, 21.0f)
            path.g(-1.64f, -7.03f)
            path.f(22.0f, 9.24f)
            path.g(-7.19f, -0.61f)
            path.f(12.0f, 2.0f)
            path.f(9.19f, 8.63f)
            path.f(2.0f, 9.24f)
            path.g(5.46f, 4.73f)
            path.f(5.82f, 21.0f)
            path.a()
            p0.d_2.a(builder, path.i, 0, fill)
            val icon = builder.b()
            starIcon = icon
            return icon
        }

        @JvmStatic
        fun getArrowBackIcon(): p0.e_2 {
            val cached = arrowBackIcon
            if (cached != null) {
                return cached
            }
            val builder = p0.d_2("Filled.ArrowBack", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
            val defaultFillType = app.path.F_2.a
            val fill = X_2(j0.t_2.b)
            val path = X0_2(1)
            path.h(20.0f, 11.0f)
            path.d(7.83f)
            path.g(5.59f, -5.59f)
            path.f(12.0f, 4.0f)
            path.g(-8.0f, 8.0f)
            path.g(8.0f, 8.0f)
            path.g(1.41f, -1.41f)
            path.f(7.83f, 13.0f)
            path.d(20.0f)
            path.l(-2.0f)
            path.a()
            p0.d_2.a(builder, path.i, 0, fill)
            val icon = builder.b()
            arrowBackIcon = icon
            return icon
        }

        @JvmStatic
        fun getLiveTvIcon(): p0.e_2 {
            val cached = liveTvIcon
            if (cached != null) {
                return cached
            }
            val builder = p0.d_2("Filled.LiveTv", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
            val defaultFillType = app.path.F_2.a
            val fill = X_2(j0.t_2.b)
            val path = X0_2(1)
            path.h(21.0f, 6.0f)
            path.e(-7.59f)
            path.g(3.29f, -3.29f)
            path.f(16.0f, 2.0f)
            path.g(-4.0f, 4.0f)
            path.g(-4.0f, -4.0f)
            path.g(-0.71f, 0.71f)
            path.f(10.59f, 6.0f)
            path.f(3.0f, 6.0f)
            path.c(-1.1f, 0.0f, -2.0f, 0.89f, -2.0f, 2.0f)
            path.l(12.0f)
            path.c(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
            path.e(18.0f)
            path.c(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
            path.f(23.0f, 8.0f)
            path.c(0.0f, -1.11f, -0.9f, -2.0f, -2.0f, -2.0f)
            path.a()
            path.h(21.0f, 20.0f)
            path.f(3.0f, 20.0f)
            path.f(3.0f, 8.0f)
            path.e(18.0f)
            path.l(12.0f)
            path.a()
            path.h(9.0f, 10.0f)
            path.l(8.0f)
            path.g(7.0f, -4.0f)
            path.a()
            p0.d_2.a(builder, path.i, 0, fill)
            val icon = builder.b()
            liveTvIcon = icon
            return icon
        }

        @JvmStatic
        @Throws(ProtocolException::class)
        fun parseStatusLine(statusLine: String): Y_2 {
            // H T T P / 1 . 1   2 0 0   T e m p o r a r y   R e d i r e c t
            // The response status line must have a three digit status code.
            val codeStart: Int
            val protocol: C_2

            when {
                // The startsWith check guarantees that index 7 exists. Only minor versions 0 and 1
                // are accepted, and index 8 must be a space.
                statusLine.startsWith("HTTP/1.") -> {
                    if (statusLine.length < 9 || statusLine[8] != ' ') {
                        throw ProtocolException("Unexpected status line: $statusLine")
                    }
                    val httpMinorVersion = statusLine[7] - '0'
                    codeStart = 9
                    protocol = when (httpMinorVersion) {
                        0 -> C_2.HTTP_1_0
                        1 -> C_2.HTTP_1_1
                        else -> throw ProtocolException("Unexpected status line: $statusLine")
                    }
                }

                // For an "ICY " line such as "ICY 200 OK", the code starts right after the prefix,
                // at index 4.
                statusLine.startsWith("ICY ") -> {
                    // Assume HTTP/1.0.
                    protocol = C_2.HTTP_1_0
                    codeStart = 4
                }

                else -> {
                    throw ProtocolException("Unexpected status line: $statusLine")
                }
            }

            // Parse response code like "200". Always 3 digits.
            if (statusLine.length < codeStart + 3) {
                throw ProtocolException("Unexpected status line: $statusLine")
            }
            val code: Int
            try {
                code = statusLine.substring(codeStart, codeStart + 3).toInt()
            } catch (e: NumberFormatException) {
                throw ProtocolException("Unexpected status line: $statusLine")
            }

            // Parse an optional response message like "OK" or "Not Modified". If it
            // exists, it is separated from the response code by a space.
            val message: String
            // A line that ends right after the code gets an empty message. A character other than
            // a space after the code is rejected, so "HTTP/1.1 200OK" fails.
            if (statusLine.length > codeStart + 3) {
                if (statusLine[codeStart + 3] != ' ') {
                    throw ProtocolException("Unexpected status line: $statusLine")
                }
                // A single trailing space after the code also leaves the message empty.
                message = statusLine.substring(codeStart + 4)
            } else {
                message = ""
            }

            return Y_2(protocol, code, message)
        }

        @JvmStatic
        fun parseMediaTypeOrNull(s: String): w_2? {
            return try {
                parseMediaType(s)
            } catch (e: IllegalArgumentException) {
                null
            }
        }

        @JvmStatic
        fun parseMediaType(s: String): w_2 {
            val typeSubtypeMatcher: Matcher = w_2.d.matcher(s)
            // lookingAt anchors the match at the start of s but not at its end. The remaining text
            // is parsed as parameters.
            if (!typeSubtypeMatcher.lookingAt()) {
                throw IllegalArgumentException("No subtype found for: \"$s\"")
            }
            // Locale.US keeps the lowercasing independent of the device locale.
            val type: String = typeSubtypeMatcher.group(1).lowercase(Locale.US)
            // The subtype is lowercased but not passed on
            typeSubtypeMatcher.group(2).lowercase(Locale.US)
            // Names and values alternate in this list: name, value, name, value.
            val parameterNamesAndValues: MutableList<String?> = ArrayList<String?>()
            val parameterMatcher: Matcher = w_2.e.matcher(s)
            var end: Int = typeSubtypeMatcher.end()
            while (end < s.length) {
                parameterMatcher.region(end, s.length)
                require(parameterMatcher.lookingAt()) {
                    "Parameter is not formatted correctly: \"${
                        s.substring(
                            end
                        )
                    }\" for: \"$s\""
                }
                val name: String? = parameterMatcher.group(1)
                // A match without a name group advances past the matched text and adds nothing.
                if (name == null) {
                    end = parameterMatcher.end()
                    continue
                }
                val token: String? = parameterMatcher.group(2)
                val value: String?
                if (token == null) {
                    // Quoted value.
                    value = parameterMatcher.group(3)
                } else if (token.startsWith("'") && token.endsWith("'") && token.length > 2) {
                    // Strip surrounding single quotes.
                    value = token.substring(1, token.length - 1)
                } else {
                    // Token is unquoted.
                    value = token
                }
                parameterNamesAndValues.add(name)
                parameterNamesAndValues.add(value)
                end = parameterMatcher.end()
            }
            return w_2(s, type, parameterNamesAndValues.toTypedArray() as Array<String>)
        }

        /**
         * This applies only to left-to-right lines that are ellipsized and start left of zero. For
         * example, with a line left of -30, a width of 200 and an ellipsis width of 150, the
         * offset is 30 + 50 = 80, or 30 + 25 = 55 when centered.
         */
        @JvmStatic
        fun computeEllipsisOffsetStart(layout: Layout, blockIndex: Int, paint: Paint): Float {
            val textLineLeft = layout.getLineLeft(blockIndex)
            val layoutDefaults = z_2.a
            if (layout.getEllipsisCount(blockIndex) > 0 && layout.getParagraphDirection(blockIndex) == 1 &&
                textLineLeft < 0f
            ) {
                val lineStart = layout.getLineStart(blockIndex)
                val ellipsisRight: Float =
                    layout.getPrimaryHorizontal(layout.getEllipsisStart(blockIndex) + lineStart) - textLineLeft
                val ellipsisWidth: Float = paint.measureText("…") + ellipsisRight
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
         * This mirrors the start version with the opposite sign. With a width of 200, a line right
         * of 230 and an ellipsis width of 150, the result is -30 - 50 = -80, or -55 when centered.
         */
        @JvmStatic
        fun computeEllipsisOffsetEnd(layout: Layout, blockIndex: Int, paint: Paint): Float {
            val layoutDefaults = z_2.a
            // The ellipsis only affects the right offset of right-to-left lines wider than the layout.
            if (layout.getEllipsisCount(blockIndex) > 0 &&
                layout.getParagraphDirection(blockIndex) == -1 &&
                layout.width < layout.getLineRight(blockIndex)
            ) {
                val lineStart = layout.getLineStart(blockIndex)
                val ellipsisLeft: Float =
                    layout.getPrimaryHorizontal(layout.getEllipsisStart(blockIndex) + lineStart)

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

        @JvmStatic
        fun objectsEqual(a: Any?, b: Any?): Boolean {
            return a === b || a != null && a == b
        }

        /**
         * When itemsFromStart is false, the result is the number of items before the visible
         * range. With reverseLayout, those items are counted from the end.
         */
        @JvmStatic
        fun computeScrollOffset(state: b0_2, helper: G1.h_2, startChild: View?, endChild: View?, layout: O_2, itemsFromStart: Boolean, reverseLayout: Boolean): Int {
            if (layout.v() == 0 || state.b() == 0 || startChild == null || endChild == null) {
                return 0
            }
            val minPosition = Math.min(O_2.D(startChild), O_2.D(endChild))
            val maxPosition = Math.max(O_2.D(startChild), O_2.D(endChild))
            val itemsBefore = if (reverseLayout) {
                Math.max(0, state.b() - maxPosition - 1)
            } else {
                Math.max(0, minPosition)
            }
            return when {
                !itemsFromStart -> itemsBefore
                else -> {
                    val itemSize = Math.abs(helper.b(endChild) - helper.e(startChild)).toFloat()
                    val itemsSpan = Math.abs(
                        O_2.D(startChild) - O_2.D(endChild)
                    ) + 1
                    // laidOutArea here holds the average pixel size of one visible item. For
                    // example, positions 5 to 9 spanning 500 px give 100, and the result is 5 *
                    // 100 plus how far the start child's e lies before helper.k().
                    val laidOutArea = itemSize / itemsSpan
                    val endPixel = helper.k() - helper.e(startChild)
                    Math.round(itemsBefore * laidOutArea + endPixel)
                }
            }
        }

        /**
         * When smooth scrolling is off, this returns the total item count. Otherwise it estimates
         * total pixels as the average visible item size times the count, so 100 px times 40 items
         * gives 4000.
         */
        @JvmStatic
        fun computeScrollExtent(state: b0_2, helper: G1.h_2, startChild: View?, endChild: View?, layout: O_2, smoothScrollbarEnabled: Boolean): Int {
            return when {
                layout.v() == 0 || state.b() == 0 || startChild == null || endChild == null -> 0
                !smoothScrollbarEnabled -> {
                    state.b()
                }
                else -> {
                    val firstVisibleChildIndex = O_2.D(startChild)
                    val lastVisibleChildIndex = O_2.D(endChild)
                    val visibleItemSize = (helper.b(endChild) - helper.e(startChild))
                        .toFloat() / (
                            Math.abs(
                                firstVisibleChildIndex - lastVisibleChildIndex
                            ) + 1
                        )
                    (visibleItemSize * state.b()).toInt()
                }
            }
        }

        /**
         * When smooth scrolling is off, this returns the number of visible items, so positions 5
         * and 9 give 5. Otherwise it returns the laid-out pixel span capped at helper.l().
         */
        @JvmStatic
        fun computeRangeExtent(state: b0_2, helper: G1.h_2, startChild: View?, endChild: View?, layout: O_2, smoothScrollbarEnabled: Boolean): Int {
            return when {
                layout.v() == 0 || state.b() == 0 || startChild == null || endChild == null -> 0
                !smoothScrollbarEnabled -> {
                    Math.abs(
                        O_2.D(startChild) - O_2.D(endChild)
                    ) + 1
                }
                else -> {
                    val laidOutArea = helper.b(endChild) - helper.e(startChild)
                    Math.min(helper.l(), laidOutArea)
                }
            }
        }

        @JvmStatic
        fun labeledValue(label: String, value: String, composer: Q.n_2, changed: Int) {
            val impl = composer as Q.r_2
            impl.Z(230362904)
            var dirty = if ((changed and 6) == 0) (if (impl.g(label)) 4 else 2) or changed else changed
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (impl.g(value)) 32 else 16)
            }
            // 18 means both arguments are marked unchanged (2 and 16) and bit 0 is clear. Only
            // then, and only if impl.D() agrees, is the body skipped through S().
            if ((dirty and 0x13) == 18 && impl.D()) {
                impl.S()
            } else {
                val colors = impl.l(ThemeLocals.localColors) as ThemeColors
                val base = c0.n_2.b
                val cardModifier = androidx.compose.foundation.layout.a_2.j(
                    androidx.compose.foundation.a_2.b(
                        I2.a_2.m(androidx.compose.foundation.layout.d_2.d(base, 1.0f), E.e_2.a(8f)),
                        colors.cardBackground,
                        j0.N_2.a
                    ),
                    14f,
                    10f
                )
                val measurePolicy = u_2.a(z.i_2.c, c0.b_2.u, impl, 0)
                val keyHash = impl.P
                val locals = impl.n()
                val materialized = c0.a_2.d(impl, cardModifier)
                val factory = B0.f_2.b
                // A node is emitted only under a Q.e_2 applier. Any other applier ends in an
                // exception.
                if (impl.a !is Q.e_2) {
                    Q.d_2.L()
                    throw NullPointerException()
                }
                // Node emission follows a fixed order: start the node, create it with factory when
                // inserting (impl.O) or reuse it otherwise, then set the measure policy, locals,
                // key hash and modifier, and close it with q(true).
                impl.b0()
                if (impl.O) {
                    impl.m(factory)
                } else {
                    impl.k0()
                }
                Q.d_2.Z(B0.f_2.e, impl, measurePolicy)
                Q.d_2.Z(B0.f_2.d, impl, locals)
                val setKeyHash = B0.f_2.f
                // The key hash is written only when inserting or when the stored value differs
                // from impl.P.
                if (impl.O || impl.N() != keyHash) {
                    c.b_2.u(keyHash, impl, keyHash, setKeyHash)
                }
                Q.d_2.Z(B0.f_2.c, impl, materialized)
                val labelSize = t0.c_2.K(11)
                val labelWeight = P0.k.m
                val labelSpacing = t0.c_2.J(0.5)
                K0_2.b(label, null, colors.textMuted, labelSize, null, labelWeight, null, labelSpacing, null, null, 0L, 0, false, 0, 0, null, null, impl,
                    (dirty and 0xe) or 0xc30c00, 0, 130898)
                z.b_2.b(impl, androidx.compose.foundation.layout.d_2.f(base, 4f))
                val valueSize = t0.c_2.K(15)
                val valueWeight = P0.k.n
                val valueFamily = P0.q_2.c
                val valueSpacing = t0.c_2.K(1)
                // The change bits for value sit under 0x70 in dirty. Shifting right by 3 moves
                // them into the first-argument slot of the text call.
                K0_2.b(value, null, colors.accent, valueSize, null, valueWeight, valueFamily, valueSpacing, null, null, 0L, 0, false, 1, 0, null, null, impl,
                    ((dirty shr 3) and 0xe) or 0xc30c00, 3456, 118546)
                impl.q(true)
            }
            val scope = impl.u()
            if (scope != null) {
                // The restart block receives the same arguments and the caller's changed flags,
                // not dirty.
                scope.d = RowRestartBlock(changed, 0, label, value)
            }
        }

        @JvmStatic
        fun accountDialog(userAccount: UserAccount, onDismiss: () -> Unit, composer: Q.n_2, changed: Int) {
            val impl = composer as Q.r_2
            impl.Z(1416105977)
            var dirty = if ((changed and 6) == 0) (if (impl.g(userAccount)) 4 else 2) or changed else changed
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (impl.i(onDismiss)) 32 else 16)
            }
            if ((dirty and 0x13) == 18 && impl.D()) {
                impl.S()
            } else {
                val colors = impl.l(ThemeLocals.localColors) as ThemeColors
                impl.X(-856201581)
                val remembered = impl.N()
                // The interaction source is created only while the slot still holds the empty
                // marker Q.m_2.a. After that, the same instance is reused across recompositions.
                val interactionSource = (if (remembered === Q.m_2.a) c.b_2.q(impl) else remembered) as y.j_2
                impl.q(false)
                val focusState = x.d(interactionSource, impl, 6)
                f2.a_2.c(
                    onDismiss,
                    a1.s_2(3),
                    Y.b_2.b(-1181708286, AccountDialogBody(colors, onDismiss, interactionSource, userAccount, focusState), impl),
                    impl,
                    ((dirty shr 3) and 0xe) or 0x1b0,
                    0
                )
            }
            val scope = impl.u()
            if (scope != null) {
                scope.d = DialogRestartBlock(changed, 1, userAccount, onDismiss)
            }
        }

        @JvmStatic
        fun contentSectionRow(
            section: ContentSection,
            onItemClick: (MediaItem) -> Unit,
            modifier: c0.q_2?,
            onSecondaryAction: ((MediaItem) -> Unit)?,
            composer: Q.n_2,
            changed: Int
        ) {
            val impl = composer as Q.r_2
            impl.Z(1848918779)
            var dirty = if ((changed and 6) == 0) (if (impl.i(section)) 4 else 2) or changed else changed
            // OR-ing 0x180 marks the modifier slot as static. Whenever the body runs, base is used
            // and the modifier argument is not read.
            dirty = (if ((changed and 0x30) == 0) dirty or (if (impl.i(onItemClick)) 32 else 16) else dirty) or 0x180
            if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (impl.i(onSecondaryAction)) 2048 else 1024)
            }
            val usedModifier: c0.q_2?
            if ((dirty and 0x493) == 1170 && impl.D()) {
                impl.S()
                usedModifier = modifier
            } else {
                val base = c0.n_2.b
                val colors = impl.l(ThemeLocals.localColors) as ThemeColors
                // An empty section registers its restart block before returning, so the row can
                // compose again once it is invalidated.
                if (section.items.isEmpty()) {
                    val scope = impl.u()
                    if (scope != null) {
                        scope.d = SectionRestartBlock(section, onItemClick, base, onSecondaryAction, changed, 0)
                    }
                    return
                }
                val items = section.items
                impl.X(-857238496)
                val itemsChanged = impl.g(items)
                var remembered = impl.N()
                val empty = Q.m_2.a
                if (itemsChanged || remembered === empty) {
                    // Only the first item for each id is kept, in the original order. The list is
                    // recomputed only when items changes or the slot is empty.
                    val distinctItems = section.items.distinctBy { it.id }
                    if (distinctItems.size != section.items.size) {
                        // Duplicate ids are collected but nothing is done with them
                        val duplicates = section.items.groupBy { it.id }.filter { it.value.size > 1 }
                        for (duplicateId in duplicates.keys) {
                            section.id
                        }
                    }
                    impl.h0(distinctItems)
                    remembered = distinctItems
                }
                val uniqueItems = remembered as List<MediaItem>
                impl.q(false)
                if (uniqueItems.isEmpty()) {
                    val scope = impl.u()
                    if (scope != null) {
                        scope.d = SectionRestartBlock(section, onItemClick, base, onSecondaryAction, changed, 1)
                    }
                    return
                }
                val columnModifier = androidx.compose.foundation.layout.a_2.k(
                    androidx.compose.foundation.layout.d_2.d(base, 1.0f), 0.0f, 12f, 1
                )
                val columnPolicy = u_2.a(z.i_2.c, c0.b_2.u, impl, 0)
                val columnKeyHash = impl.P
                val columnLocals = impl.n()
                val columnMaterialized = c0.a_2.d(impl, columnModifier)
                val factory = B0.f_2.b
                val hasApplier = impl.a is Q.e_2
                if (!hasApplier) {
                    Q.d_2.L()
                    throw NullPointerException()
                }
                impl.b0()
                if (impl.O) {
                    impl.m(factory)
                } else {
                    impl.k0()
                }
                val setMeasurePolicy = B0.f_2.e
                Q.d_2.Z(setMeasurePolicy, impl, columnPolicy)
                val setLocals = B0.f_2.d
                Q.d_2.Z(setLocals, impl, columnLocals)
                val setKeyHash = B0.f_2.f
                if (impl.O || impl.N() != columnKeyHash) {
                    c.b_2.u(columnKeyHash, impl, columnKeyHash, setKeyHash)
                }
                val setModifier = B0.f_2.c
                Q.d_2.Z(setModifier, impl, columnMaterialized)
                // Header row: accent marker followed by the section title
                val headerWidth = androidx.compose.foundation.layout.d_2.d(base, 1.0f)
                val horizontalPadding = 24f
                val headerModifier = androidx.compose.foundation.layout.a_2.j(headerWidth, horizontalPadding, 6f)
                val verticalAlignment = c0.b_2.s
                val rowPolicy = M_2.a(z.i_2.a, verticalAlignment, impl, 48)
                val rowKeyHash = impl.P
                val rowLocals = impl.n()
                val rowMaterialized = c0.a_2.d(impl, headerModifier)
                if (!hasApplier) {
                    Q.d_2.L()
                    throw NullPointerException()
                }
                impl.b0()
                if (impl.O) {
                    impl.m(factory)
                } else {
                    impl.k0()
                }
                Q.d_2.Z(setMeasurePolicy, impl, rowPolicy)
                Q.d_2.Z(setLocals, impl, rowLocals)
                if (impl.O || impl.N() != rowKeyHash) {
                    c.b_2.u(rowKeyHash, impl, rowKeyHash, setKeyHash)
                }
                Q.d_2.Z(setModifier, impl, rowMaterialized)
                z.n_2.a(
                    androidx.compose.foundation.a_2.b(
                        I2.a_2.m(
                            androidx.compose.foundation.layout.d_2.f(
                                androidx.compose.foundation.layout.d_2.n(base, 3.5f), 16f
                            ),
                            E.e_2.a(2f)
                        ),
                        colors.accent,
                        j0.N_2.a
                    ),
                    impl,
                    0
                )
                z.b_2.b(impl, androidx.compose.foundation.layout.d_2.n(base, 8f))
                val title = section.title
                val titleSize = t0.c_2.K(17)
                val titleWeight = P0.k.n
                K0_2.b(title, null, colors.textPrimary, titleSize, null, titleWeight, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, impl, 199680, 0,
                    131026)
                impl.q(true)
                val contentPadding = androidx.compose.foundation.layout.a_2.b(horizontalPadding, 0.0f, 2)
                val itemSpacing = z.f_2(14f)
                val listModifier = androidx.compose.foundation.layout.d_2.d(base, 1.0f)
                impl.X(1214621154)
                // The list content is rebuilt when the items or section change, or when dirty
                // marks onItemClick (32 under 0x70) or onSecondaryAction (2048 under 0x1c00) as
                // changed.
                val contentChanged = impl.i(uniqueItems) or impl.i(section) or
                        ((dirty and 0x70) == 32) or ((dirty and 0x1c00) == 2048)
                var rememberedContent = impl.N()
                if (contentChanged || rememberedContent === empty) {
                    val content = SectionItemsBlock(uniqueItems, section, onItemClick, onSecondaryAction, 0)
                    impl.h0(content)
                    rememberedContent = content
                }
                val listContent = rememberedContent as (Any?) -> Unit
                impl.q(false)
                I2.a_2.f(listModifier, null, contentPadding, false, itemSpacing, null, null, false, listContent, impl, 24966, 234)
                impl.q(true)
                usedModifier = base
            }
            val scope = impl.u()
            if (scope != null) {
                scope.d = SectionRestartBlock(section, onItemClick, usedModifier, onSecondaryAction, changed, 2)
            }
        }

        @JvmStatic
        fun searchScreen(
            repository: ContentRepository,
            onItemClick: (MediaItem) -> Unit,
            modifier: c0.q_2?,
            composer: Q.n_2,
            changed: Int
        ) {
            val impl = composer as Q.r_2
            impl.Z(1093774637)
            var dirty = if ((changed and 6) == 0) changed or (if (impl.i(repository)) 4 else 2) else changed
            dirty = (if ((changed and 0x30) == 0) dirty or (if (impl.i(onItemClick)) 32 else 16) else dirty) or 0x180
            val usedModifier: c0.q_2?
            if ((dirty and 0x93) == 146 && impl.D()) {
                impl.S()
                usedModifier = modifier
            } else {
                val base = c0.n_2.b
                val colors = impl.l(ThemeLocals.localColors) as ThemeColors
                impl.X(-1009711351)
                var rememberedQuery = impl.N()
                val empty = Q.m_2.a
                // The query state is created once with an empty string and survives
                // recompositions.
                if (rememberedQuery === empty) {
                    rememberedQuery = Q.d_2.R("", Q.V_2.n)
                    impl.h0(rememberedQuery)
                }
                val query = rememberedQuery as Q.d0_2<String>
                impl.q(false)
                val moviesState = Q.d_2.x(repository.movies, impl)
                val seriesState = Q.d_2.x(repository.series, impl)
                val channelsState = Q.d_2.x(repository.liveChannels, impl)
                val queryValue = query.value
                val movies = moviesState.value
                val series = seriesState.value
                val channels = channelsState.value
                impl.X(-1009703142)
                val queryChanged = impl.g(queryValue)
                val inputsChanged = impl.g(movies) or queryChanged or impl.g(series) or impl.g(channels)
                var rememberedResults = impl.N()
                // Results are recomputed only when the query or one of the three lists changes.
                if (inputsChanged || rememberedResults === empty) {
                    // A whitespace-only query counts as blank. It gives no results and shows the
                    // hint instead of the grid.
                    if (query.value.isBlank()) {
                        rememberedResults = emptyList<MediaItem>()
                    } else {
                        // Kotlin's lowercase() is locale-invariant, so matching does not depend on
                        // the device language. For example, " Drama " becomes the needle "drama",
                        // which matches a genre of "Drama".
                        val needle = query.value.trim().lowercase()
                        // Results keep catalog order: movies first, then series, then channels.
                        val catalog = moviesState.value + seriesState.value + channelsState.value
                        // Matches on title, genre or category name
                        rememberedResults = catalog.filter { item ->
                            item.title.lowercase().contains(needle) ||
                                    item.genre.lowercase().contains(needle) ||
                                    item.categoryName.lowercase().contains(needle)
                        }
                    }
                    impl.h0(rememberedResults)
                }
                val results = rememberedResults as List<MediaItem>
                impl.q(false)
                val fillMaxSize = androidx.compose.foundation.layout.d_2.c
                val screenModifier = androidx.compose.foundation.layout.a_2.i(
                    androidx.compose.foundation.a_2.b(fillMaxSize, colors.background, j0.N_2.a), 24f
                )
                val columnPolicy = u_2.a(z.i_2.c, c0.b_2.u, impl, 0)
                val columnKeyHash = impl.P
                val columnLocals = impl.n()
                val columnMaterialized = c0.a_2.d(impl, screenModifier)
                val factory = B0.f_2.b
                val hasApplier = impl.a is Q.e_2
                if (!hasApplier) {
                    Q.d_2.L()
                    throw NullPointerException()
                }
                impl.b0()
                if (impl.O) {
                    impl.m(factory)
                } else {
                    impl.k0()
                }
                val setMeasurePolicy = B0.f_2.e
                Q.d_2.Z(setMeasurePolicy, impl, columnPolicy)
                val setLocals = B0.f_2.d
                Q.d_2.Z(setLocals, impl, columnLocals)
                val setKeyHash = B0.f_2.f
                if (impl.O || impl.N() != columnKeyHash) {
                    c.b_2.u(columnKeyHash, impl, columnKeyHash, setKeyHash)
                }
                val setModifier = B0.f_2.c
                Q.d_2.Z(setModifier, impl, columnMaterialized)
                val headingSize = t0.c_2.K(22)
                val headingWeight = P0.k.n
                val spacing = 16f
                K0_2.b("Search Catalog & Channels", androidx.compose.foundation.layout.a_2.m(base, 0.0f, 0.0f, 0.0f, spacing, 7),
                    colors.textPrimary, headingSize, null, headingWeight, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, impl, 199734, 0, 131024)
                val fieldText = query.value
                val cornerSize = 12f
                val fieldShape = E.e_2.a(cornerSize)
                val clearColor = j0.t_2.f
                val surface = colors.surface
                val accent = colors.accent
                val textColor = colors.textPrimary
                val fieldColors = c0_2.c(textColor, textColor, surface, surface, accent, clearColor, impl, 2147477452)
                val fieldModifier = androidx.compose.foundation.layout.a_2.m(
                    androidx.compose.foundation.layout.d_2.d(base, 1.0f), 0.0f, 0.0f, 0.0f, 20f, 7
                )
                impl.X(92591447)
                var rememberedSetter = impl.N()
                if (rememberedSetter === empty) {
                    rememberedSetter = ValueSetterBlock(query, 26)
                    impl.h0(rememberedSetter)
                }
                val onQueryChange = rememberedSetter as (String) -> Unit
                impl.q(false)
                j0_2.a(fieldText, onQueryChange, fieldModifier, false, false, null, null, Y.b_2.b(1113659358, ThemedSlotBlock(colors, 13), impl),
                    Y.b_2.b(-891831521, ThemedSlotBlock(colors, 14), impl), Y.b_2.b(1397644896, QuerySlotBlock(query, colors, 4), impl), null,
                    null, null, false, null, null, null, true, 0, 0, null, fieldShape, fieldColors, impl, 918553008, 12582912, 0, 1965176)
                if (!query.value.isBlank()) {
                    // Each branch opens its own group key, so switching between results and the
                    // hint does not reuse the other branch's slots.
                    impl.X(-1423397924)
                    val countText = "${results.size} results found"
                    val countSize = t0.c_2.K(13)
                    K0_2.b(countText, androidx.compose.foundation.layout.a_2.m(base, 0.0f, 0.0f, 0.0f, cornerSize, 7), colors.textSecondary, countSize, null, null,
                        null, 0L, null, null, 0L, 0, false, 0, 0, null, null, impl, 3120, 0, 131056)
                    impl.X(92638791)
                    val resultsChanged = impl.g(results)
                    var rememberedUnique = impl.N()
                    if (resultsChanged || rememberedUnique === empty) {
                        // An item found more than once, within one list or across lists, is shown
                        // once. The first match for each id wins.
                        val distinctResults = results.distinctBy { it.id }
                        impl.h0(distinctResults)
                        rememberedUnique = distinctResults
                    }
                    val uniqueResults = rememberedUnique as List<MediaItem>
                    impl.q(false)
                    val cells = B.a_2(150f)
                    val startArrangement = z.i_2.a
                    val horizontalSpacing = z.f_2(spacing)
                    val verticalSpacing = z.f_2(spacing)
                    val gridModifier = androidx.compose.foundation.layout.d_2.c
                    impl.X(92650914)
                    val gridChanged = impl.i(uniqueResults) or ((dirty and 0x70) == 32)
                    var rememberedGrid = impl.N()
                    if (gridChanged || rememberedGrid === empty) {
                        rememberedGrid = GridItemsBlock(1, onItemClick, uniqueResults)
                        impl.h0(rememberedGrid)
                    }
                    val gridContent = rememberedGrid as (Any?) -> Unit
                    impl.q(false)
                    android.support.v4.media.session.b_2.c(cells, gridModifier, null, null, false, verticalSpacing, horizontalSpacing, null, false, gridContent, impl,
                        1769520, 412)
                    impl.q(false)
                } else {
                    impl.X(-1422031134)
                    val boxPolicy = z.n_2.e(c0.b_2.m, false)
                    val boxKeyHash = impl.P
                    val boxLocals = impl.n()
                    val boxMaterialized = c0.a_2.d(impl, fillMaxSize)
                    if (!hasApplier) {
                        Q.d_2.L()
                        throw NullPointerException()
                    }
                    impl.b0()
                    if (impl.O) {
                        impl.m(factory)
                    } else {
                        impl.k0()
                    }
                    Q.d_2.Z(setMeasurePolicy, impl, boxPolicy)
                    Q.d_2.Z(setLocals, impl, boxLocals)
                    if (impl.O || impl.N() != boxKeyHash) {
                        c.b_2.u(boxKeyHash, impl, boxKeyHash, setKeyHash)
                    }
                    Q.d_2.Z(setModifier, impl, boxMaterialized)
                    val hintSize = t0.c_2.K(14)
                    K0_2.b("Type keywords or title above to search across Live TV, Movies, and Series.", null, colors.textMuted, hintSize,
                        null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, impl, 3078, 0, 131058)
                    // The first call closes the box node, and the second closes the hint branch's
                    // group.
                    impl.q(true)
                    impl.q(false)
                }
                impl.q(true)
                usedModifier = base
            }
            val scope = impl.u()
            if (scope != null) {
                scope.d = ScreenRestartBlock(repository, onItemClick, usedModifier, changed, 3)
            }
        }
    }

    /**
     * The interval's own key is asked with the local index. For example, an interval starting at
     * 10 gives index 13 a local index of 3.
     */
    open fun w(index: Int): Any {
        val interval = v().g(index)
        val localIndex = index - interval.a
        val key = (interval.c_3 as C.o_2).key
        if (key != null) {
            val providedKey = key.invoke(localIndex)
            if (providedKey != null) {
                return providedKey
            }
        }
        // The fallback key is built from the global index, not the local one.
        return C.f_2(index)
    }

    /**
     * The content type is likewise looked up with the index local to its interval.
     */
    open fun s(index: Int): Any? {
        val interval = v().g(index)
        val localIndex = index - interval.a
        return (interval.c_3 as C.o_2).type.invoke(localIndex)
    }

    abstract fun v(): Y_2

    abstract fun I(node: B1.n_2)

    abstract fun H(cause: Throwable)
}
