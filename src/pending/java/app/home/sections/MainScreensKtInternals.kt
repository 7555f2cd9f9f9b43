/*
 * Gives scrolling two building blocks: a velocity tracker fed from pointer changes, and a
 * scrollable modifier with an overscroll effect. The file-level suppression lets the code reach
 * members that are not public, such as lastMoveEventTimeStamp.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.home.sections

import androidx.compose.foundation.AndroidEdgeEffectOverscrollEffect
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.NoOpOverscrollEffect
import androidx.compose.foundation.OverscrollEffect
import androidx.compose.foundation.clipScrollableContainer
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.changedToDownIgnoreConsumed
import androidx.compose.ui.input.pointer.changedToUpIgnoreConsumed
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection

fun updateVelocityTracker(target: VelocityTracker, event: PointerInputChange) {
    if (event.changedToDownIgnoreConsumed()) {
        target.resetTracking()
    }
    // A lifting pointer adds no position. Other changes add their historical samples first, then
    // the current one, keeping samples in time order.
    if (!event.changedToUpIgnoreConsumed()) {
        val historical = event.historical
        for (i in 0 until historical.size) {
            val sample = historical[i]
            target.addPosition(sample.uptimeMillis, sample.position)
        }
        target.addPosition(event.uptimeMillis, event.position)
    }
    // A pointer that stayed still for more than 40 ms before lifting has no velocity
    if (event.changedToUpIgnoreConsumed() && event.uptimeMillis - target.lastMoveEventTimeStamp > 40L) {
        target.resetTracking()
    }
    // Set on every event, so the next up event measures its pause from this one.
    target.lastMoveEventTimeStamp = event.uptimeMillis
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun verticalScrollWithOverscroll(
    modifier: Modifier,
    state: ScrollableState,
    orientation: Orientation,
    enabled: Boolean,
    reverseScrolling: Boolean,
    flingBehavior: FlingBehavior?,
    interactionSource: MutableInteractionSource?
): Modifier {
    val context = LocalContext.current
    val overscrollConfig = LocalOverscrollConfiguration.current
    // The effect is created again only when the context or configuration changes. A null
    // configuration gives NoOpOverscrollEffect and skips remember.
    val overscrollEffect: OverscrollEffect = if (overscrollConfig != null) {
        remember(context, overscrollConfig) {
            AndroidEdgeEffectOverscrollEffect(context, overscrollConfig)
        }
    } else {
        NoOpOverscrollEffect
    }

    // The same overscrollEffect instance goes both into the modifier chain and into scrollable.
    // Clipping comes first, then the effect's modifier, then scrolling.
    return modifier
        .clipScrollableContainer(orientation)
        .then(overscrollEffect.effectModifier)
        .scrollable(
            state = state,
            orientation = orientation,
            overscrollEffect = overscrollEffect,
            enabled = enabled,
            reverseDirection = if (LocalLayoutDirection.current == LayoutDirection.Rtl && orientation != Orientation.Vertical) {
                reverseScrolling
            } else {
                !reverseScrolling
            },
            flingBehavior = flingBehavior,
            interactionSource = interactionSource,
            bringIntoViewSpec = null
        )
}
