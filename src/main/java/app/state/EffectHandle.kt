package app.state

import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LocalPinnableContainer
import androidx.compose.ui.layout.PinnableContainer
import androidx.compose.ui.node.CompositionLocalConsumerModifierNode
import androidx.compose.ui.node.ObserverModifierNode
import androidx.compose.ui.node.currentValueOf
import androidx.compose.ui.node.observeReads
import kotlin.jvm.internal.Ref

// On onObservedReadsChanged() re-reads the handle; while attached, releases the old handle (release())
// and keeps the new one after calling pin() on it.
internal class EffectHandle : Modifier.Node(),
    CompositionLocalConsumerModifierNode,
    ObserverModifierNode {

    var job: PinnableContainer.PinnedHandle? = null
    var attached = false

    override val shouldAutoInvalidate: Boolean
        get() = false

    override fun onReset() {
        // Reset releases the handle and clears it, so a later onObservedReadsChanged() starts from none.
        job?.release()
        job = null
    }

    override fun onObservedReadsChanged() {
        val handleRef = Ref.ObjectRef<PinnableContainer?>()
        observeReads { handleRef.element = currentValueOf(LocalPinnableContainer) }
        val newJob = handleRef.element

        // When not attached, the newly read handle is discarded and job keeps whatever it held.
        if (attached) {
            job?.release()
            job = newJob?.pin()
        }
    }
}
