package app.focus;

import c0.p_2;

/**
 * Implementation of {@link FocusRequesterNode} that is registered with its requester while attached.
 */
public final class FocusRequesterNodeImpl extends p_2 implements FocusRequesterNode {

    /**
     * Must be set before attach, because onAttach and onDetach use it directly.
     */
    public FocusRequester requester;

    @Override
    public final void onAttach() {
        super.onAttach();
        // The node is registered after super.onAttach and removed before super.onDetach, so it is
        // attached for the whole time it is listed.
        requester.requesters.c(this);
    }

    @Override
    public final void onDetach() {
        requester.requesters.n(this);
        super.onDetach();
    }
}
