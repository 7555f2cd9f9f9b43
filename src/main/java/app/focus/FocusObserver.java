package app.focus;

import androidx.compose.ui.focus.FocusState;
import androidx.compose.ui.node.DelegatableNode;

/**
 * Node that is told about focus events.
 */
public interface FocusObserver extends DelegatableNode {

    /**
     * Called with the current {@link FocusState}.
     */
    void onFocusEvent(FocusState focusState);
}
