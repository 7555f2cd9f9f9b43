/*
 * w receives each focus change and ignores repeats. On gaining focus it launches StateCoroutine,
 * emits a new y.d_2 interaction, reports coordinates and stores a handle on effectHandle. On
 * losing focus it emits y.e_2 for the open interaction, reports null coordinates and drops the
 * handle.
 */
package app.state

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

// Tracks the focus state: writes it into the semantics, emits focus interactions
// through the source holder, notifies the coordinates observer and updates the
// effect handle when focus changes.
internal class SemanticsNode(source: y.j_2?) : B0.j_2(),
    h0.c_2,
    B0.t0_2,
    B0.n_2,
    h0.p_2 {

    val sourceHolder = SourceHolder()
    val effectHandle = EffectHandle()
    val focusHolder = FocusHolder()

    var focusState: h0.r_2? = null

    init {
        sourceHolder.source = source
        o0(sourceHolder)
        o0(effectHandle)
        o0(focusHolder)
        o0(h0.s_2())
    }

    override fun c(event: B0.e0_2) {
        focusHolder.c(event)
    }

    override val shouldAutoInvalidate: Boolean
        get() = false

    override fun h0(u: I0.u_2) {
        val isFocused = focusState?.a() == true
        I0.p_2.k.a(u, isFocused)

        val action = a1.u_2(8, this)
        (u as I0.i_2).i(I0.h_2.u, I0.a_2(null, action))
    }

    fun replaceSource(source: y.j_2?) {
        // On a real change, an interaction still open on the old source is closed there with y.e_2
        // first. It is then cleared, so the new source never receives an end for it.
        if (sourceHolder.source == source) return

        val old = sourceHolder.source
        if (old != null) sourceHolder.interaction?.let { old.b(y.e_2(it)) }

        sourceHolder.interaction = null
        sourceHolder.source = source
    }

    override fun w(focusState: h0.r_2) {
        if (this.focusState == focusState) return
        val isFocused = focusState.a()

        if (isFocused) {
            coroutineScope.launch(block = StateCoroutine(this))
        }

        if (isAttached) {
            t0.c_2.V(this).C()
        }

        sourceHolder.source?.let { source ->
            if (isFocused) {
                // A leftover interaction is ended before the new one is emitted, so
                // sourceHolder.interaction records at most one open interaction.
                val previousInteraction = sourceHolder.interaction
                if (previousInteraction != null) {
                    sourceHolder.emit(source, y.e_2(previousInteraction))
                    sourceHolder.interaction = null
                }
                val interaction = y.d_2()
                sourceHolder.emit(source, interaction)
                sourceHolder.interaction = interaction
            } else {
                val interaction = sourceHolder.interaction
                if (interaction != null) {
                    sourceHolder.emit(source, y.e_2(interaction))
                    sourceHolder.interaction = null
                }
            }
        }

        if (isFocused != focusHolder.isFocused) {
            if (!isFocused) {
                focusHolder.findObserver()?.onCoordinatesChanged(null)
            } else if (focusHolder.coordinates?.L() == true) {
                focusHolder.findObserver()?.onCoordinatesChanged(focusHolder.coordinates)
            }

            focusHolder.isFocused = isFocused
        }

        if (isFocused) {
            val handleRef = Ref.ObjectRef<C.H_2?>()
            t0.c_2.O(effectHandle, B.n_2(handleRef, effectHandle, 16))
            val handle = handleRef.element
            handle?.b()
            effectHandle.job = handle
        } else {
            effectHandle.job?.c()
            effectHandle.job = null
        }

        // attached is set after the handle update, so EffectHandle swaps its handle on later reads
        // only while focused.
        effectHandle.attached = isFocused
        this.focusState = focusState
    }
}
