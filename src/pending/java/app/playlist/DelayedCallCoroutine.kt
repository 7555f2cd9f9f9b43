/*
 * Suspending block that waits through O2.A_2.g(100L) and then calls b() on focusRequester,
 * completing with Unit. invoke casts p1 and p2, builds a fresh copy through create with the given
 * continuation and runs invokeSuspend on it. label records that the wait has started, so a resume
 * skips straight to the b() call. Any Exception thrown by b() is caught and dropped.
 */
package app.playlist

import app.playlist.ui.ResultUtils

class DelayedCallCoroutine(
    @JvmField val focusRequester: h0.o_2,
    continuation: y2.d_2<Any?>?,
) : A2.j_2(2, continuation), (Any?, Any?) -> Any? {
    @JvmField
    var label: Int = 0

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: y2.d_2<*>): y2.d_2<Unit> {
        return DelayedCallCoroutine(focusRequester, completion as y2.d_2<Any?>)
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1 as O2.y_2, p2 as y2.d_2<*>) as DelayedCallCoroutine).invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = z2.a_2.COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                ResultUtils.throwOnFailure(result)
                label = 1
                // Give the target a moment to attach before requesting focus
                if (O2.A_2.g(100L, this) === suspended) return suspended
            }
            1 -> ResultUtils.throwOnFailure(result)
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }

        try {
            focusRequester.b()
        } catch (e: Exception) {
        }
        return Unit
    }
}
