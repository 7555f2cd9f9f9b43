/*
 * Button action for the update prompt. The two constructors take the same parameter types in a
 * different order, and that order picks the kind. Both kinds end the same way: a forced update
 * closes every activity in the task via finishAffinity, and an optional one clears the shared
 * state so the prompt disappears.
 */
package app.actions

import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.MutableState
import com.ralretia.player.MainActivity
import com.ralretia.player.core.AppUpdateInfo

class UpdatePromptAction : Function0<Unit> {
    val kind: Int
    val activity: MainActivity
    val updateInfo: AppUpdateInfo
    val dismissState: MutableState<AppUpdateInfo?>

    /**
     * Order (activity, info, state) creates kind 1, the install button.
     */
    constructor(activity: MainActivity, updateInfo: AppUpdateInfo, dismissState: MutableState<AppUpdateInfo?>) {
        this.activity = activity
        this.updateInfo = updateInfo
        this.dismissState = dismissState
        this.kind =1
    }

    /**
     * Order (info, activity, state) creates kind 0, the dismiss button.
     */
    constructor(updateInfo: AppUpdateInfo, activity: MainActivity, dismissState: MutableState<AppUpdateInfo?>) {
        this.activity = activity
        this.updateInfo = updateInfo
        this.dismissState = dismissState
        this.kind =0
    }

    // Kind 0 only closes the prompt; any other kind opens the APK link first
    override fun invoke(): Unit {
        when (kind) {
            0 -> if (updateInfo.isForced) {
                activity.finishAffinity()
            } else {
                dismissState.value = null
            }
            else -> {
                val url = updateInfo.apkUrl
                // Any exception from parsing the URL or starting the activity, such as no app
                // handling the link, is swallowed so the prompt still closes below.
                try {
                    // A blank apkUrl skips the launch but still runs the close step.
                    if (!url.isBlank()) {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        // NEW_TASK starts the viewer in its own task, which the forced path's
                        // finishAffinity on this task does not close.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        activity.startActivity(intent)
                    }
                } catch (e: Exception) {
                }
                if (updateInfo.isForced) {
                    activity.finishAffinity()
                } else {
                    dismissState.value = null
                }
            }
        }
    }
}
