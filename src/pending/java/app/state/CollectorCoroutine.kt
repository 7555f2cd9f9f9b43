package app.state

import kotlinx.coroutines.CoroutineScope

// Collects the owner's source flow; the three refs are state shared with the collector.
internal class CollectorCoroutine(private val owner: FlowCollectingNode) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val firstRef = kotlin.jvm.internal.v_2()
        val secondRef = kotlin.jvm.internal.v_2()
        val thirdRef = kotlin.jvm.internal.v_2()
        val flow: R2.Q_2 = owner.source.a
        // Fresh refs are created on each invoke, so state is not shared between separate
        // collections.
        flow.collect(F.k(firstRef, secondRef, thirdRef, owner, 2))
    }
}
