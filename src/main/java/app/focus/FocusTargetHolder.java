/*
 * Focus target contract: a focused flag, plus enter and exit callbacks whose default setters do
 * nothing.
 */
package app.focus;

import kotlin.jvm.functions.Function1;

public interface FocusTargetHolder {
    boolean hasFocus();

    void setFocused(boolean focused);

    default void setOnEnter(Function1 action) {}

    default void setOnExit(Function1 action) {}
}
