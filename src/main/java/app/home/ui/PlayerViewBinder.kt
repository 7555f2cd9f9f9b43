/*
 * Groups small function objects over shared MutableState: one attaches the held player to a
 * PlayerView, two turn focus off while isExpanded or isVisible returns true for a flag, and three
 * can only ever set a flag to true.
 */
package app.home.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusProperties
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView

class PlayerViewBinder(
    private val playerHolder: MutableState<ExoPlayer?>,
) : Function1<PlayerView, Unit> {
    override fun invoke(view: PlayerView) {
        // The state is read once per call, so the view only sees a newer player when this is
        // invoked again.
        view.player = playerHolder.value
    }
}

class FocusTargetHolderVisibilitySetter(
    private val playerHolder: MutableState<Boolean>,
) : Function1<FocusProperties, Unit> {
    override fun invoke(properties: FocusProperties) {
        properties.canFocus = !isExpanded(playerHolder)
    }
}

class FocusTargetHolderVisibilitySetter1(
    private val playerHolder: MutableState<Boolean>,
) : Function1<FocusProperties, Unit> {
    override fun invoke(properties: FocusProperties) {
        properties.canFocus = !isVisible(playerHolder)
    }
}

class BooleanSetter1(
    private val playerHolder: MutableState<Boolean>,
) : Function1<Boolean, Unit> {
    /**
     * A false argument leaves the state unchanged, so none of these three setters ever clears the
     * flag.
     */
    override fun invoke(flag: Boolean) {
        if (flag) playerHolder.value = true
    }
}

class BooleanSetter2(
    private val playerHolder: MutableState<Boolean>,
) : Function1<Boolean, Unit> {
    override fun invoke(flag: Boolean) {
        if (flag) playerHolder.value = true
    }
}

class StateTrueSetter(
    private val playerHolder: MutableState<Boolean>,
) : Function1<Boolean, Unit> {
    override fun invoke(flag: Boolean) {
        if (flag) playerHolder.value = true
    }
}
