/*
 * Decides, for each node visited in a traversal, whether to continue, skip or stop, and shares its
 * outcome through flagRef. Mode 0 checks drag targets at the start of a session, mode 1 looks for
 * an enabled scrollable container, and any other mode stops at the first cancelled node.
 */
package dragdrop

import errors.InternalErrors
import gestures.ScrollableContainerNode
import kotlin.jvm.internal.Ref
import state.CancellableNode
import traversal.TraversableNode
import traversal.TraversalDecision
import ui.EventHolder

/** Traversal callback over modifier nodes; [mode] selects which check runs. */
class DragTargetPredicate : (Any?) -> Any {
    private val flagRef: Ref.BooleanRef
    private val mode: Int

    constructor(flagRef: Ref.BooleanRef, mode: Int) {
        this.flagRef = flagRef
        this.mode = mode
    }

    /**
     * Ignores event and targetNode and runs the mode 0 check.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(
        event: EventHolder?,
        targetNode: DragTargetNode?,
        flagRef: Ref.BooleanRef
    ) : this(flagRef = flagRef, mode = 0)

    override fun invoke(node: Any?): Any {
        return when (mode) {
            0 -> {
                val targetNode = node as DragTargetNode
                // A detached target is passed over together with its whole subtree.
                if (!targetNode.isAttached) {
                    TraversalDecision.SkipSubtreeAndContinueTraversal
                } else {
                    // A nextNode left over from an earlier session counts as an error, so the
                    // check throws instead of continuing.
                    val hasFocusTarget = targetNode.nextNode != null
                    if (hasFocusTarget) {
                        val reason = "DragAndDropTarget self reference must be null at the start of a drag and drop session"
                        InternalErrors.throwIllegalState(reason)
                    }
                    targetNode.nextNode = null

                    flagRef.element = flagRef.element
                    TraversalDecision.ContinueTraversal
                }
            }
            1 -> {
                val targetNode = node as TraversableNode?
                flagRef.element = flagRef.element || (targetNode as ScrollableContainerNode).enabled
                // Returns false to stop the traversal once any enabled container has set the flag;
                // this mode never sets the flag back to false.
                !flagRef.element
            }
            else -> {
                val targetNode = node as CancellableNode
                if (targetNode.isCancelled) {
                    flagRef.element = false
                    TraversalDecision.CancelTraversal
                } else {
                    TraversalDecision.ContinueTraversal
                }
            }
        }
    }
}
