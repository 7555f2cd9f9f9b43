/*
 * Routes drag-and-drop events among drag targets in a modifier tree. previousNode holds the child
 * target the pointer was last inside, and nextNode is a second link that the started, entered and
 * ended events fall back to. On each move, the node keeps or replaces previousNode and sends
 * entered, moved and exited calls, so a new target hears entered before the old one hears exited.
 */
package dragdrop

import android.view.DragEvent
import common.NodeTraversal
import geometry.FloatPacking
import kotlin.jvm.internal.Ref
import app.ui.util.ComposeUtils
import modifier.ModifierNode
import traversal.NodeBehavior
import traversal.TraversableNode
import ui.ChildDragTraversal
import ui.EventHolder

class DragTargetNode : ModifierNode(), TraversableNode, NodeBehavior {
    override val traverseKey: Any get() = DragTargetTraverseKey

    var previousNode: DragTargetNode? = null
    var nextNode: DragTargetNode? = null

    override fun onDetach() {
        previousNode = null
        nextNode = null
    }

    /** Forwards the dragStarted event. */
    fun dispatchDragStarted(dragEvent: EventHolder): Boolean {
        // nextNode is asked only when previousNode is null; a false answer from previousNode is
        // returned as is.
        return previousNode?.dispatchDragStarted(dragEvent) ?: nextNode?.dispatchDragStarted(dragEvent) ?: false
    }

    /** Forwards the dragEntered event. */
    fun dispatchDragEntered(dragEvent: EventHolder) {
      // Exactly one node gets the event: when nextNode is set, the Unit result of its call stops
      // the elvis chain.
      nextNode?.dispatchDragEntered(dragEvent) ?: previousNode?.dispatchDragEntered(dragEvent)
    }

    /** Forwards the dragExited event. */
    fun dispatchDragExited(dragEvent: EventHolder) {
      nextNode?.dispatchDragExited(dragEvent)
      previousNode?.dispatchDragExited(dragEvent)
      // Cleared so the next move searches the children again instead of keeping a stale target.
      previousNode = null
    }

    /** Forwards the dragMoved event. */
    fun dispatchDragMoved(dragEvent: EventHolder) {
        val localPrevious = previousNode
        var possibleNext: DragTargetNode? = null

        // Keep the previous target while the pointer stays inside its bounds
        if (localPrevious != null) {
            val event = dragEvent.event as DragEvent
            val composePoint = FloatPacking.packFloatPair(event.x, event.y)
            if (ComposeUtils.isPointInBounds(localPrevious, composePoint)) {
                possibleNext = localPrevious
            }
        }

        if (possibleNext == null) {
            // When the pointer has left previousNode, or there was none, a child traversal fills
            // outputNodes with the hit target; a detached node yields no target.
            val traverseResult: TraversableNode? =
                if (!this.node.isAttached) {
                    null
                } else {
                    val outputNodes = Ref.ObjectRef<Any?>()
                    NodeTraversal.traverseChildren(this, ChildDragTraversal(outputNodes, this, dragEvent, 8))
                    outputNodes.element as TraversableNode?
                }
            possibleNext = traverseResult as DragTargetNode?
        }

        val localNext = nextNode
        when {
            // Example: the pointer leaves target A and no other target is hit, so nextNode is
            // entered and moved, and A is exited.
            possibleNext == null && localPrevious != null -> {
                localNext?.dispatchDragEntered(dragEvent)
                localNext?.dispatchDragMoved(dragEvent)
                localPrevious.dispatchDragExited(dragEvent)
            }

            localPrevious == null && possibleNext != null -> {
                possibleNext.dispatchDragEntered(dragEvent)
                possibleNext.dispatchDragMoved(dragEvent)
                localNext?.dispatchDragExited(dragEvent)
            }

            // This case also covers both being null, in which case only nextNode hears the move.
            possibleNext == localPrevious -> {
                possibleNext?.dispatchDragMoved(dragEvent)
                    ?: localNext?.dispatchDragMoved(dragEvent)
            }

            else -> {
                possibleNext?.dispatchDragEntered(dragEvent)
                possibleNext?.dispatchDragMoved(dragEvent)
                localPrevious?.dispatchDragExited(dragEvent)
            }
        }

        // Whatever target was chosen, even null, becomes the reference for the next move's bounds
        // check.
        previousNode = possibleNext
    }

    /** Forwards the dragEnded event. */
    fun dispatchDragEnded(dragEvent: EventHolder) {
        nextNode?.dispatchDragEnded(dragEvent) ?: previousNode?.dispatchDragEnded(dragEvent)
    }
}
