/*
 * Zero-argument action on a YouTube view model. Kind 0 restarts the search for the current query;
 * any other kind sets the query state to an empty string.
 */
package app.playlist.ui;

import app.viewmodel.YouTubeSearchCoroutine;
import app.viewmodel.YouTubeViewModel;

public final class SearchRefreshAction implements G2.a_2 {
    public final int kind;
    public final YouTubeViewModel searchState;

    public SearchRefreshAction(YouTubeViewModel youTubeViewModel, int i) {
        this.kind = i;
        this.searchState = youTubeViewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                YouTubeViewModel youTubeViewModel = this.searchState;
                // The query is read before the old job is cancelled, so the new search uses the
                // value at click time.
                String query = (String) youTubeViewModel.queryState.getValue();
                O2.i0_2 searchJob = youTubeViewModel.searchJob;
                // Cancel the running search before starting a new one
                if (searchJob != null) {
                    searchJob.b(null);
                }
                // The new job is stored in searchJob, so the next kind 0 call can cancel it before
                // launching another.
                youTubeViewModel.searchJob = O2.A_2.t(androidx.lifecycle.L.i(youTubeViewModel), null, null, new YouTubeSearchCoroutine(youTubeViewModel, query, null), 3);
                return u2.p_2.a;
            default:
                R2.f0_2 queryState = this.searchState.queryState;
                // Clear the query
                queryState.h(null, "");
                return u2.p_2.a;
        }
    }
}
