package youtube.player.callbacks

import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.ralretia.player.presentation.youtube.YouTubePlayerActivity

// Intercepts any URL loaded inside the WebView that resembles a YouTube watch page
// (youtube.com/watch, youtu.be/, vnd.youtube:) rather than the embed URL.
// When intercepted, calls openInYouTube() instead of navigating.
internal class YouTubeWebViewClient(private val activity: YouTubePlayerActivity) : WebViewClient() {

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // Runs for every finished page, not just the first, so the spinner is hidden after each
        // load.
        activity.progressBar.visibility = View.GONE
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // A null request becomes an empty string. That matches no pattern, so the WebView loads
        // normally.
        val url = request?.url?.toString() ?: ""
        return if (url.contains("youtube.com/watch") || url.contains("youtu.be/") || url.startsWith("vnd.youtube:")) {
            activity.openInYouTube()
            // Returning true cancels the in-WebView navigation. Returning false lets other URLs
            // load in place.
            true
        } else false
    }
}
