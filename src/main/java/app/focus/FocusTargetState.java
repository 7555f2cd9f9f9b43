/*
 * Plain mutable state for one focus target. It holds a focused flag, eight FocusRequester slots
 * and enter/exit callbacks. The overridden setters store the callbacks that the interface's
 * defaults would drop.
 */
package app.focus;

import androidx.compose.ui.focus.FocusRequester;

import kotlin.jvm.functions.Function1;

public final class FocusTargetState implements FocusTargetHolder {
    public boolean focused;
    /**
     * Nothing in this class assigns the requester fields, so each stays null until written
     * directly.
     */
    public FocusRequester nextRequester;
    public FocusRequester previousRequester;
    public FocusRequester upRequester;
    public FocusRequester downRequester;
    public FocusRequester leftRequester;
    public FocusRequester rightRequester;
    public FocusRequester enterRequester;
    public FocusRequester exitRequester;
    public Function1 exitCallback;
    public Function1 enterCallback;

    @Override
    public final boolean hasFocus() {
        return this.focused;
    }

    @Override
    public final void setFocused(boolean focused) {
        this.focused = focused;
    }

    @Override
    public final void setOnEnter(Function1 focusCallback) {
        this.enterCallback = focusCallback;
    }

    @Override
    public final void setOnExit(Function1 focusCallback) {
        this.exitCallback = focusCallback;
    }
}
