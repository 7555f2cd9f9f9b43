package app.focus;

import C0.s_2;

import G2.c_2;

/**
 * Mutable holder handed to configuration. All requesters stay null until configuration assigns
 * them.
 */
public final class FocusTargetState implements FocusTargetHolder {
    public boolean focused;
    public FocusRequester nextRequester;
    public FocusRequester previousRequester;
    public FocusRequester upRequester;
    public FocusRequester downRequester;
    public FocusRequester leftRequester;
    public FocusRequester rightRequester;
    public FocusRequester enterRequester;
    public FocusRequester exitRequester;
    public c_2 exitCallback;
    public c_2 enterCallback;

    @Override
    public final boolean hasFocus() {
        return this.focused;
    }

    @Override
    public final void setFocused(boolean focused) {
        this.focused = focused;
    }

    /**
     * Both callbacks are only stored here. This class never invokes them.
     */
    @Override
    public final void setOnEnter(s_2 focusCallback) {
        this.enterCallback = focusCallback;
    }

    @Override
    public final void setOnExit(s_2 focusCallback) {
        this.exitCallback = focusCallback;
    }
}
