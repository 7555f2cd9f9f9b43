/*
 * Content lambda that emits a clear control while the query state holds a non-empty string. Its
 * click action is a SearchRefreshAction of kind 1 on the view model, and its content is a
 * SearchBarContent over the theme tokens. The click action is kept in the composer and rebuilt
 * only when the view model changes.
 */
package app.playlist.ui;

import app.viewmodel.YouTubeViewModel;
import com.ralretia.player.core.ThemeTokens;

public final class ConditionalSearchBar implements G2.e_2 {
    public final YouTubeViewModel query$delegate;
    public final Q.Y0 scope;
    public final ThemeTokens state;

    public ConditionalSearchBar(YouTubeViewModel youTubeViewModel, Q.d0_2 queryState, ThemeTokens themeTokens) {
        this.query$delegate = youTubeViewModel;
        this.scope = queryState;
        this.state = themeTokens;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Q.n_2 composer = (Q.n_2) composerArg;
        // When the low two bits of changedArg equal 2 and the composer's D() returns true, the
        // body is skipped and S() is called instead.
        if ((((Number) changedArg).intValue() & 3) != 2 || !((Q.r_2) composer).D()) {
            // The clear button is only shown while the query is not empty
            if (((String) this.scope.getValue()).length() > 0) {
                ((Q.r_2) composer).X(-844412042);
                YouTubeViewModel youTubeViewModel = this.query$delegate;
                boolean viewModelChanged = ((Q.r_2) composer).i(youTubeViewModel);
                ThemeTokens themeTokens = this.state;
                Object remembered = ((Q.r_2) composer).N();
                // The remembered slot is reused unless i reports the view model as changed or the
                // slot still holds Q.m_2.a.
                if (viewModelChanged || remembered == Q.m_2.a) {
                    remembered = new SearchRefreshAction(youTubeViewModel, 1);
                    ((Q.r_2) composer).h0(remembered);
                }
                G2.a_2 onClear = (G2.a_2) remembered;
                ((Q.r_2) composer).q(false);
                N.w0_2.f(onClear, null, false, null, null, Y.b_2.b(-2103016857, new SearchBarContent(themeTokens, 17), (Q.r_2) composer), (Q.r_2) composer, 196608, 30);
            }
        } else {
            ((Q.r_2) composer).S();
        }
        return u2.p_2.a;
    }
}
