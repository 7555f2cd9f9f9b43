package app.focus;

import androidx.compose.ui.node.DelegatableNode;

/**
 * Node to which a {@link FocusTargetHolder} is handed for configuration.
 */
public interface FocusTargetRegistry extends DelegatableNode {
    /**
     * Receives the holder so that the node's owner can configure it.
     */
    void attachTarget(FocusTargetHolder focusTargetHolder);
}
