/*
 * Keeps changed focus objects in four sets and hands the supplied callback a reference to
 * invalidateNodes once per batch. onObjectChanged records a value in whichever set it is given.
 * When that succeeds and the d counts of dirtyFocusStates, dirtyRequesters and dirtyTargets add up
 * to exactly one, it invokes the callback. hasInvalidations checks only those same three sets.
 */
package app.focus;

import C0.q_2;
import C0.s_2;

import G2.a_2;
import G2.c_2;

import q.C_2;
import q.H_2;

/**
 * Collects dirty focus objects and schedules {@code invalidateNodes} when the first one is recorded.
 */
public final class FocusInvalidator {

    public final c_2 invalidateCallback;

    public final a_2 observeReads;

    public final C_2 dirtyFocusStates;

    public final C_2 dirtyRequesters;

    public final C_2 dirtyTargets;

    public final C_2 dirtyNodes;

    public FocusInvalidator(s_2 callback, q_2 reference) {
        this.invalidateCallback = callback;
        this.observeReads = reference;
        int i = H_2.a;
        this.dirtyFocusStates = new C_2();
        this.dirtyRequesters = new C_2();
        this.dirtyTargets = new C_2();
        this.dirtyNodes = new C_2();
    }

    public final boolean hasInvalidations() {
        // dirtyNodes is not consulted here, matching the sum used in onObjectChanged.
        return this.dirtyFocusStates.h() || this.dirtyTargets.h() || this.dirtyRequesters.h();
    }

    public final void onObjectChanged(C_2 objectSet, Object value) {
        // The callback is considered only when objectSet.a(value) returns true.
        if (objectSet.a(value)) {
            // Schedule only once, when the tracked sets hold their first entry.
            if (dirtyFocusStates.d + dirtyRequesters.d + dirtyTargets.d == 1) {
                // The q_2 is built from this instance and the invalidateNodes name and signature;
                // the method is not called here.
                invalidateCallback.invoke(new q_2(0, this, FocusInvalidator.class, "invalidateNodes", "invalidateNodes()V", 0, 5));
            }
        }
    }
}
