package app.views

import android.view.ViewParent

/**
 * getParent returns null above the topmost parent, which ends the upward walk.
 */
internal object ParentGetter {
    // Steps from a parent to its own parent when walking up the hierarchy.
    val GETTER: (ViewParent) -> ViewParent? = ViewParent::getParent
}
