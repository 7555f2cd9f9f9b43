package app.focus;

import C0.s_2;

public interface FocusTargetHolder {
    boolean hasFocus();

    void setFocused(boolean focused);

    /**
     * The defaults ignore the action. Implementations that keep enter and exit callbacks override
     * these.
     */
    default void setOnEnter(s_2 action) {}

    default void setOnExit(s_2 action) {}
}
