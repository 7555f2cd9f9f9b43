package app.focus;

import androidx.compose.ui.node.DelegatableNode;

/**
 * Node that registers with a {@link FocusRequester}.
 */
public interface FocusRequesterNode extends DelegatableNode {
}
