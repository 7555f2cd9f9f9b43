/*
 * One Function1 serves either as a state setter or as a PlayerView factory, depending on a kind
 * fixed at construction. For kinds 0 through 28 it stores the argument in the shared MutableState
 * and returns Unit. For any other kind it treats the argument as a Context and builds a PlayerView
 * bound to the ExoPlayer held in that same state, then returns the view. So the meaning of
 * target's content depends on the kind.
 */
package app.actions

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView

class StateSetterCallback : Function1<Any, Any> {

    /**
     * Shared with the caller; setter kinds overwrite it, and the factory kind reads it, so it must
     * then hold an ExoPlayer or null, or the cast below throws ClassCastException.
     */
    private val target: MutableState<Any?>
    val kind: Int

    constructor(target: MutableState<Any?>,stateName: Int) {
        this.target =target
        // The constructor's stateName parameter becomes the kind that picks the branch in invoke.
        this.kind = stateName;
    }

    override fun invoke(value: Any): Any {
        // Kinds 0-6 take a MainTab, 7-13 and 28 a MediaItem, 14-27 a String; any other kind builds the PlayerView
        when (kind) {
            // Every numbered branch does the same untyped assignment, and together they cover 0 to
            // 28 with no gaps. Kind 19 and kind 9 therefore act the same, and a value of the wrong
            // type is stored without complaint.
            28 ->{
                target.value =  value;
                return Unit
            }

            27-> {
                target.value =  value;
                return Unit
            }

            26-> {
                target.value =  value;
                return Unit
            }

            25-> {
                target.value =  value;
                return Unit
            }

            24-> {
                target.value =  value;
                return Unit
            }

            23-> {
                target.value =  value;
                return Unit
            }

            22-> {
                target.value =  value;
                return Unit
            }

            21-> {
                target.value =   value;
                return Unit
            }
            20-> {
                target.value =   value;
                return Unit
            }
            18-> {
                target.value =   value;
                return Unit
            }
            17-> {
                target.value =   value;
                return Unit
            }
            16-> {
                target.value =   value;
                return Unit
            }
            15-> {
                target.value =   value;
                return Unit
            }
            14-> {
                target.value =   value;
                return Unit
            }
            11-> {
                target.value =   value;
                return Unit
            }

            10-> {
                target.value =   value;
                return Unit
            }
            12-> {
                target.value =   value;
                return Unit
            }

            13-> {
                target.value =   value;
                return Unit
            }

            19-> {
                target.value =   value;
                return Unit
            }

            // Kinds 6 to 9 are grouped into one branch, with the same effect as the separate
            // branches.
            6, 7 ,8,9 -> {
                target.value =   value;
                return Unit
            }

            5-> {
                target.value =   value;
                return Unit
            }
            4-> {
                target.value =  value;
                return Unit
            }
            3-> {
                target.value =  value;
                return Unit
            }

            2-> {
                target.value =  value;
                return Unit
            }
            1-> {
                target.value =  value;
                return Unit
            }

            0 -> {
                target.value =  value;
                return Unit
            }

            else -> {
                // This cast throws ClassCastException if a factory kind, for example 29, receives
                // anything that isn't a Context.
                value as Context
                val pv:PlayerView = PlayerView(value)
                // A null state gives a PlayerView with no player attached, which can be set later.
                val player = target.value as ExoPlayer?

                with(pv){
                    this.player =  player
                    // The built-in playback controls are turned off.
                    useController = false

                    // FrameLayout params with MATCH_PARENT make the view fill its container in
                    // both directions.
                    layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                }
                // The view is returned as Any, so callers using the factory kind must cast it back
                // to PlayerView.
                return pv
            }
        }
    }
}
