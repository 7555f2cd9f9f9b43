package app.focus;

import B0.i_2;

/**
 * Node to which a {@link FocusTargetHolder} is handed for configuration.
 */
public interface FocusTargetRegistry extends i_2 {
    /**
     * Receives the holder so that the node's owner can configure it.
     */
    void attachTarget(FocusTargetHolder focusTargetHolder);
}
