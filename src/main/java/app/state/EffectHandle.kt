package app.state

import kotlin.jvm.internal.Ref

// On E() re-reads the handle; while attached, releases the old handle (c())
// and keeps the new one after calling b() on it.
internal class EffectHandle : c0.p_2(),
    B0.h_2,
    B0.i0_2 {

    var job: C.H_2? = null
    var attached = false

    override val shouldAutoInvalidate: Boolean
        get() = false

    override fun onReset() {
        // Reset releases the handle and clears it, so a later E() starts from none.
        job?.c()
        job = null
    }

    override fun E() {
        val handleRef = Ref.ObjectRef<C.H_2?>()
        t0.c_2.O(this, B.n_2(handleRef, this, 16))
        val newJob = handleRef.element

        // When not attached, the newly read handle is discarded and job keeps whatever it held.
        if (attached) {
            job?.c()
            job = newJob?.also(C.H_2::b)
        }
    }
}
