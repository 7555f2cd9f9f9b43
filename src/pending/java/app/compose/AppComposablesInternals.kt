/*
 * Gathers helpers that take a composer and cast it to Q.r_2. Each slot value is read with N(),
 * compared by identity with the sentinel Q.m_2.a, and then either rebuilt and stored with h0 or
 * reused. A slot is rebuilt when it holds the sentinel or when a change check on its inputs
 * reports true. awaitLoadedItem is the one function without a composer: it keeps reading events
 * from its source until one qualifies.
 */
package app.compose

// Library code copied into AppComposables: awaitFirstDown (PointerEvent's internal type field),
// collectIsFocusedAsState (its internal effect lambda), ScrollableDefaults.flingBehavior
// (DefaultFlingBehavior is internal), rememberScrollState (its internal init lambda) and the scroll
// semantics of verticalScroll (ScrollSemanticsElement is internal).
object AppComposablesInternals {
    // Suspends until a pointer event of the 0x42 kind arrives whose changes are all
    // pressed and unconsumed, then returns its first change.
    @JvmStatic
    suspend fun awaitLoadedItem(source: v0.B_2): Any? {
        while (true) {
            val event = source.d(v0.i_2.Main) as v0.h_2
            // Events with none of the 0x42 bits are skipped without looking at their changes. The
            // loop has no exit but the return, so it ends only on a qualifying event or on an
            // exception from source.d.
            if ((event.c and 0x42) != 0) {
                val changes: List<*> = event.a
                var allReady = true
                for (index in 0 until changes.size) {
                    val change = changes[index] as v0.q_2
                    // A single failing change rejects the whole event. For example, three changes
                    // where only the second has d false leave allReady false, and the loop reads
                    // the next event.
                    if (change.b() || change.h || !change.d) {
                        allReady = false
                        break
                    }
                }
                if (allReady) {
                    return changes[0]
                }
            }
        }
    }

    @JvmStatic
    fun rememberEffectState(
        interactionSource: y.j_2,
        composer: Q.n_2,
        changed: Int,
    ): Q.d0_2<Boolean> {
        val composerImpl = composer as Q.r_2
        var state = composerImpl.N()
        val empty = Q.m_2.a
        // When the first slot holds the sentinel, it is filled with the value built from false.
        // Otherwise the value already read is reused and returned as the state.
        if (state === empty) {
            state = Q.d_2.R(false, Q.V_2.n)
            composerImpl.h0(state)
        }
        val mutableState = state as Q.d0_2<Boolean>
        // Because && binds tighter than ||, g(interactionSource) is called only when the first
        // mask test passes. With changed 0, (0 xor 6) is 6, which is above 4, so g decides. With
        // changed 4, (4 xor 6) is 2, so g is skipped, but (4 and 6) == 4 makes invalid true.
        val invalid = ((changed and 0xe) xor 6) > 4 && composerImpl.g(interactionSource) || (changed and 6) == 4
        var rememberedValue = composerImpl.N()
        if (invalid || rememberedValue === empty) {
            rememberedValue = y.f_2(interactionSource, mutableState, null)
            composerImpl.h0(rememberedValue)
        }
        // Q.d_2.e receives the remembered value on every call, whether rebuilt or reused, together
        // with interactionSource.
        Q.d_2.e(rememberedValue as G2.e_2<Any?, Any?, Any?>, composerImpl, interactionSource)
        return mutableState
    }

    @JvmStatic
    fun rememberScrollDelegate(composer: Q.n_2): w.m_2 {
        val density = s.D_2.a
        val local = C0.y0.f
        val composerImpl = composer as Q.r_2
        val value = composerImpl.l(local) as W0.b_2
        val densityChanged = composerImpl.d(value.a())
        var decay = composerImpl.N()
        val empty = Q.m_2.a
        // The decay is rebuilt when d() reports true for the density value or the slot is empty.
        // The second slot then tests the resulting decaySpec with g() before deciding whether to
        // build a new w.m_2 from it.
        if (densityChanged || decay === empty) {
            val splineDecay = m.f_2(value)
            decay = t.w_2(splineDecay)
            composerImpl.h0(decay)
        }
        val decaySpec = decay as t.w_2<Float>
        val specChanged = composerImpl.g(decaySpec)
        var rememberedValue = composerImpl.N()
        if (specChanged || rememberedValue === empty) {
            rememberedValue = w.m_2(decaySpec)
            composerImpl.h0(rememberedValue)
        }
        return rememberedValue as w.m_2
    }

    @JvmStatic
    fun rememberScrollState(composer: Q.n_2): u.x0_2 {
        val keys = arrayOfNulls<Any>(0)
        val saver = u.x0_2.i
        // The change check uses the fixed argument 0 and keys is an empty array. The slot value
        // u.s0_2(0) is therefore rebuilt only when e(0) reports true or the slot holds the
        // sentinel, and it then goes to a.a_2.L with the saver u.x0_2.i.
        val changed = (composer as Q.r_2).e(0)
        val composerImpl = composer as Q.r_2
        var rememberedValue = composerImpl.N()
        if (changed || rememberedValue === Q.m_2.a) {
            rememberedValue = u.s0_2(0)
            composerImpl.h0(rememberedValue)
        }
        return a.a_2.L(keys, saver, rememberedValue as G2.a_2<Any?>, composerImpl, 0, 4) as u.x0_2
    }

    @JvmStatic
    fun verticalScrollModifier(
        modifier: c0.q_2,
        state: u.x0_2
    ): c0.q_2 = c0.a_2.b(
        modifier,
        androidx.compose.foundation.e_2(state, false, null, true, true)
    )
}
