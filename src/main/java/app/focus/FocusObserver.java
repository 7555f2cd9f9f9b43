package app.focus;

import B0.i_2;

/**
 * Node that is told about focus events.
 */
public interface FocusObserver extends i_2 {

    /**
     * Called with the current {@link FocusEvent}.
     */
    void onFocusEvent(FocusEvent focusState);
}
