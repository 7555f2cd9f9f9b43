/*
 * Click action that starts loading items for a cast member. Unless the loading flag is already
 * true, it marks the member as selected, sets loading to true, empties the items state and
 * launches a PlaylistLoadTask in the given scope. The task receives the member, the context, the
 * items state and the same loading state. The guard therefore stays closed until something sets
 * that state back to false.
 */
package app.playlist.ui;

import android.content.Context;

import app.xtream.TmdbCastMember;

public final class StartLoadAction implements G2.a_2 {
    public final TmdbCastMember context;
    public final Q.d0_2 isLoading$delegate;
    public final O2.y_2 service;
    public final Q.d0_2 selectedMember;
    public final Q.d0_2 itemsState;
    public final Context appContext;

    public StartLoadAction(TmdbCastMember tmdbCastMember, O2.y_2 coroutineScope, Q.d0_2 loadingState, Q.d0_2 selectedState, Q.d0_2 itemsState, Context context) {
        this.context = tmdbCastMember;
        this.service = coroutineScope;
        this.isLoading$delegate = loadingState;
        this.selectedMember = selectedState;
        this.itemsState = itemsState;
        this.appContext = context;
    }

    @Override
    public final Object invoke() {
        Q.d0_2 serviceState = this.isLoading$delegate;
        // Ignore repeated requests while a load is running
        if (!((Boolean) serviceState.getValue()).booleanValue()) {
            this.selectedMember.setValue(this.context);
            // The flag is set before the launch, so a second click during this call is ignored by
            // the check above.
            serviceState.setValue(Boolean.TRUE);
            v2.q_2 emptyList = v2.q_2.i;
            // Items are emptied before the task starts, so no entries from the previously selected
            // member stay visible while loading.
            this.itemsState.setValue(emptyList);
            O2.A_2.t(this.service, null, null, new PlaylistLoadTask(this.context, this.appContext, this.itemsState, serviceState, null), 3);
        }
        return u2.p_2.a;
    }
}
