package app.views

import android.view.View
import android.view.ViewGroup
import androidx.core.view.descendants

// Yields the view itself, then every view below it in the hierarchy.
internal suspend fun SequenceScope<View>.walkViewTree(view: View) {
    // A plain View has no children, so only the view itself is yielded.
    yield(view)
    if (view is ViewGroup) yieldAll(view.descendants)
}
