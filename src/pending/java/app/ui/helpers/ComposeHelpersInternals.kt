/*
 * Library code that ComposeHelpers.kt holds as copies and that cannot compile against the
 * libraries' public API; moved here unchanged from ComposeHelpers (same class and companion):
 * - unpackIntSize: compose-ui-unit IntSize(width, height) through U1.b_2.j; IntSize's packed value
 *   is internal to the library.
 * - getOrCreateDensityCache: foundation MinLinesConstrainer.from (I.b_2 and its static cache are
 *   internal).
 * - setViewLifecycleOwner / findViewLifecycleOwner: lifecycle ViewTreeLifecycleOwner set/get, through
 *   the library's R8 lambda group Q1.i_2 and its raw view-tag id 0x7f0a01f2; app code uses
 *   androidx.lifecycle's setViewTreeLifecycleOwner / findViewTreeLifecycleOwner.
 * - getNodeChild / readCompositionLocal: compose-ui Modifier.Node kind-set walk and currentValueOf
 *   (internal node members: child, kindSet, aggregateChildKindSet, requireLayoutNode).
 * - parseMediaTypeOrNull / parseMediaType: okhttp MediaType.parse (its constructor and patterns are
 *   internal/private); app code uses okhttp3.MediaType.toMediaType / toMediaTypeOrNull.
 * - w / s / v / I / H, the members of the abstract class itself: foundation
 *   LazyLayoutIntervalContent.getKey / getContentType over an IntervalList (C.o_2, Y_2), merged by R8
 *   with coroutine-node callbacks; none of them is public API.
 */
package app.ui.helpers

import C.Y_2
import K0.J_2
import Y2.w_2
import android.view.View
import java.util.Locale
import java.util.regex.Matcher

abstract class ComposeHelpers {

    companion object {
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
