/*
 * Searches below every node registered with one FocusRequester for focus targets.
 * searchFocusTargets goes through requesters by index and walks each one's descendants, looking
 * for nodes whose kind bits include 0x400. Each FocusNode it reaches goes either to the action or,
 * when it cannot take focus, to NodeSearch.searchChild. The first true result ends the whole
 * search. requestFocus runs it with FocusLambdas.REQUEST_FOCUS. Cancel and Default are sentinels
 * that must not be searched.
 */
package app.focus;

import B0.j_2;

import G2.c_2;

import S.d_2;

import c0.p_2;

/**
 * Instances are compared by identity, so the sentinels are recognised only as these exact objects.
 */
public final class FocusRequester {

    public static final FocusRequester Cancel = new FocusRequester();

    public static final FocusRequester Default = new FocusRequester();

    /**
     * Entries are FocusRequesterNode values, cast to p_2 during the search; the backing array
     * starts with 16 slots.
     */
    public final d_2 requesters = new d_2(new FocusRequesterNode[16]);

    /**
     * Returns true at the first FocusNode for which the action or NodeSearch.searchChild reports a
     * match. Returns false once every requester's subtree is walked without one. Throws
     * IllegalStateException for either sentinel, when requesters.m() is false, or when a
     * requester's node is not attached.
     */
    public final boolean searchFocusTargets(c_2 searchAction) {
        if (this == Cancel) {
            throw new IllegalStateException("\n    Please check whether the focusRequester is FocusRequester.Cancel or FocusRequester.Default\n    before invoking any functions on the focusRequester.\n".toString());
        }
        if (this == Default) {
            throw new IllegalStateException("\n    Please check whether the focusRequester is FocusRequester.Cancel or FocusRequester.Default\n    before invoking any functions on the focusRequester.\n".toString());
        }
        d_2 requesters = this.requesters;
        if (!requesters.m()) {
            throw new IllegalStateException("\n   FocusRequester is not initialized. Here are some possible fixes:\n\n   1. Remember the FocusRequester: val focusRequester = remember { FocusRequester() }\n   2. Did you forget to add a Modifier.focusRequester() ?\n   3. Are you attempting to request focus during composition? Focus requests should be made in\n   response to some event. Eg Modifier.clickable { focusRequester.requestFocus() }\n".toString());
        }
        boolean found = false;
        // size and items are read once, before any requester is visited.
        int size = requesters.k_2;
        if (size > 0) {
            Object[] items = requesters.i;
            int index = 0;
            do {
                FocusRequesterNode focusRequesterNode = (FocusRequesterNode) items[index];
                // A detached requester aborts the whole search with an exception, even after
                // earlier requesters were searched.
                if (!((p_2) focusRequesterNode).getNode().isAttached()) {
                    throw new IllegalStateException("visitChildren called on an unattached node".toString());
                }
                // A fresh branches holder per requester, so entries left from one requester never
                // carry into the next.
                d_2 branches = new d_2(new p_2[16]);
                p_2 modifierNode = (p_2) focusRequesterNode;
                p_2 child = modifierNode.getNode().getChild$ui_release();
                // With no direct child, t0.c_2.j is applied to the requester's own node to seed
                // the walk; otherwise the child itself seeds it.
                if (child == null) {
                    t0.c_2.j(branches, modifierNode.getNode());
                } else {
                    branches.c(child);
                }
                // Depth-first walk over the child nodes, looking for nodes of kind 0x400.
                search:
                while (branches.m()) {
                    p_2 node = (p_2) branches.o(branches.k_2 - 1);
                    // When the aggregate kind set shows no 0x400 anywhere beneath, only t0.c_2.j
                    // is applied to the node and it is not checked itself.
                    if ((node.getAggregateChildKindSet$ui_release() & 0x400) == 0) {
                        t0.c_2.j(branches, node);
                        continue;
                    }
                    // Follows the child chain to the first node whose own kind set has 0x400; the
                    // break after the inner loop then returns to the branch loop.
                    for (; node != null; node = node.getChild$ui_release()) {
                        if ((node.getKindSet$ui_release() & 0x400) != 0) {
                            d_2 stack = null;
                            while (node != null) {
                                // FocusNode is tested before the delegate branch, so a FocusNode
                                // is never expanded through its delegates.
                                if (node instanceof FocusNode) {
                                    FocusNode focusNode = (FocusNode) node;
                                    // A focusable node is given to searchAction directly. An
                                    // unfocusable one is searched through NodeSearch.searchChild
                                    // with 7.
                                    boolean matched = focusNode.fetchFocusProperties().canFocus
                                            ? ((Boolean) searchAction.invoke(focusNode)).booleanValue()
                                            : NodeSearch.searchChild(focusNode, 7, searchAction);
                                    // The labelled break leaves every loop at once, so no later
                                    // branch or requester is visited.
                                    if (matched) {
                                        found = true;
                                        break search;
                                    }
                                } else if ((node.getKindSet$ui_release() & 0x400) != 0 && node instanceof j_2) {
                                    p_2 delegate = ((j_2) node).j;
                                    int delegateCount = 0;
                                    for (; delegate != null; delegate = delegate.getChild$ui_release()) {
                                        if ((delegate.getKindSet$ui_release() & 0x400) != 0) {
                                            // The first matching delegate replaces node. From the
                                            // second on, node, if still set, and each further
                                            // delegate are added to a stack created on first need,
                                            // and node is cleared.
                                            if (++delegateCount == 1) {
                                                node = delegate;
                                            } else {
                                                if (stack == null) {
                                                    stack = new d_2(new p_2[16]);
                                                }
                                                if (node != null) {
                                                    stack.c(node);
                                                    node = null;
                                                }
                                                stack.c(delegate);
                                            }
                                        }
                                    }
                                    // Example: one matching delegate loops again with it as node,
                                    // skipping the stack. Two matching delegates are both added to
                                    // the stack, and the next node comes from t0.c_2.l(stack).
                                    if (delegateCount == 1) {
                                        continue;
                                    }
                                }
                                // stack is still null here when nothing has been added to it.
                                node = t0.c_2.l(stack);
                            }
                            break;
                        }
                    }
                }
            } while (++index < size);
        }
        return found;
    }

    /**
     * The boolean result is dropped, so the caller cannot tell whether any target matched.
     */
    public final void requestFocus() {
        searchFocusTargets(FocusLambdas.REQUEST_FOCUS);
    }
}
