/*
 * Coroutine body that asks the view model for the next page of search results when several states
 * allow it. create copies the captured states and view model into a new instance for a given
 * continuation. invoke runs that instance's invokeSuspend once. invokeSuspend checks the flags,
 * the query, the next page token and the view model's loading and searching flags before launching
 * a YouTubeAppendCoroutine in the view model's scope. Every path returns the same unit value.
 */
package app.playlist.ui;

import app.viewmodel.YouTubeAppendCoroutine;
import app.viewmodel.YouTubeViewModel;

public final class AutoLoadCoroutine extends A2.j_2 implements G2.e_2 {
    public final Q.Y0 $autoLoadEnabled;
    public final Q.Y0 $isCoolingDown;
    public final Q.Y0 $isLoadingMore;
    public final Q.Y0 $query;
    public final YouTubeViewModel searchState;

    /**
     * The three flag and query arguments arrive as Q.d0_2 and are stored as Q.Y0. create casts
     * them back, so each must really be a Q.d0_2.
     */
    public AutoLoadCoroutine(Q.Y0 autoLoadEnabled, YouTubeViewModel youTubeViewModel, Q.d0_2 isCoolingDown, Q.d0_2 isLoadingMore, Q.d0_2 query, y2.d_2 continuation) {
        super(2, continuation);
        this.$autoLoadEnabled = autoLoadEnabled;
        this.searchState = youTubeViewModel;
        this.$isCoolingDown = isCoolingDown;
        this.$isLoadingMore = isLoadingMore;
        this.$query = query;
    }

    @Override
    public final y2.d_2 create(Object value, y2.d_2 continuation) {
        Q.Y0 autoLoadEnabled = this.$autoLoadEnabled;
        YouTubeViewModel youTubeViewModel = this.searchState;
        Q.d0_2 isCoolingDown = (Q.d0_2) this.$isCoolingDown;
        Q.d0_2 isLoadingMore = (Q.d0_2) this.$isLoadingMore;
        return new AutoLoadCoroutine(autoLoadEnabled, youTubeViewModel, isCoolingDown, isLoadingMore, (Q.d0_2) this.$query, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // invoke ignores what invokeSuspend returns and always hands back the unit value after the
        // body has run.
        AutoLoadCoroutine autoLoadCoroutine = (AutoLoadCoroutine) create((O2.y_2) scope, (y2.d_2) continuation);
        u2.p_2 unit = u2.p_2.a;
        autoLoadCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        z2.a_2 coroutineSingletons = z2.a_2.COROUTINE_SUSPENDED;
        NavigationScreens.throwIfFailed(result);
        // Request the next page only when auto-loading is allowed and nothing is loading yet
        if (((Boolean) this.$autoLoadEnabled.getValue()).booleanValue() && !((Boolean) ((Q.d0_2) this.$isCoolingDown).getValue()).booleanValue() && !((Boolean) ((Q.d0_2) this.$isLoadingMore).getValue()).booleanValue()) {
            String value = (String) this.$query.getValue();
            // A null query stops here. Other values go on only when M2.n_2.v0 returns false for
            // them.
            if (!(value == null || M2.n_2.v0(value))) {
                YouTubeViewModel youTubeViewModel = this.searchState;
                String nextPageToken = (String) youTubeViewModel.nextPageTokenState.getValue();
                // A null token, or one rejected by the same check, means no page is requested. The
                // view model's own loading and searching flags are checked as well, so no append
                // starts while another request is marked as running.
                if (!(nextPageToken == null || M2.n_2.v0(nextPageToken)) && !((Boolean) youTubeViewModel.loadingState.getValue()).booleanValue() && !((Boolean) youTubeViewModel.searchingState.getValue()).booleanValue()) {
                    // The token read above is passed in by value, so a later change to
                    // nextPageTokenState does not alter this request.
                    O2.A_2.t(androidx.lifecycle.L.i(youTubeViewModel), null, null, new YouTubeAppendCoroutine(youTubeViewModel, nextPageToken, null), 3);
                }
            }
        }
        return u2.p_2.a;
    }
}
