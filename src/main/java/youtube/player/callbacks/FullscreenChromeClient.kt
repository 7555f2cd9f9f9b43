/*
 * Moves the WebView's fullscreen element into a black, full-size container on the activity's root
 * and hides the normal player chrome, then undoes this on exit. The activity fields customView,
 * customViewContainer and customViewCallback carry the state between the two callbacks.
 */
package youtube.player.callbacks

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.widget.FrameLayout
import com.ralretia.player.presentation.youtube.YouTubePlayerActivity

internal class FullscreenChromeClient(private val activity: YouTubePlayerActivity) : WebChromeClient() {

    override fun onShowCustomView(view: View?, callback: WebChromeClient.CustomViewCallback?) {
        // If fullscreen is disabled or no view is supplied, nothing is stored. onHideCustomView
        // then finds customView null and does nothing, and the callback is never told the view was
        // hidden.
        if (!activity.playerSettings.fullscreenEnabled) return
        if (view == null) return

        activity.customView = view
        activity.customViewCallback = callback

        // Create fullscreen container
        activity.customViewContainer = FrameLayout(activity).apply {
            setBackgroundColor(Color.BLACK)
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            addView(view)
        }

        activity.rootContainer.addView(activity.customViewContainer)
        activity.webViewContainer.visibility = View.GONE
        activity.topBar.visibility = View.GONE
        activity.controlsOverlay.visibility = View.GONE
    }

    override fun onHideCustomView() {
        if (activity.customView != null) {
            activity.customViewContainer?.removeView(activity.customView)
            activity.rootContainer.removeView(activity.customViewContainer)
            activity.customViewContainer = null
            activity.customView = null
            activity.customViewCallback?.onCustomViewHidden()
            activity.customViewCallback = null

            activity.webViewContainer.visibility = View.VISIBLE
            activity.topBar.visibility = View.VISIBLE
            activity.controlsOverlay.visibility = View.VISIBLE
        }
    }
}
