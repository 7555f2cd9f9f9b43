package app.focus;

import B0.i_2;

/**
 * Node that registers with a {@link FocusRequester}.
 */
public interface FocusRequesterNode extends i_2 {
}
