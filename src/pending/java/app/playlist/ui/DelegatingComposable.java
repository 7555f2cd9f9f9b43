/*
 * Re-invokes one of five screen composables with the repository, item click handler and modifier
 * captured at construction. The screen depends on kind: 0 SeriesScreen, 1 LiveTvScreen, 2
 * FavoritesScreen, 3 HistoryScreen, and any other value CatalogScreen. Each branch passes the
 * stored changed value ORed with 1 through Q.d_2.d0 as the flags argument. The Integer argument is
 * only checked via getClass.
 */
package app.playlist.ui;

import app.catalog.CatalogScreenKt;
import app.favorites.FavoritesScreenKt;
import app.series.PlaylistScreenKt;
import app.ui.helpers.ComposeHelpers;
import com.ralretia.player.data.repository.ContentRepository;

public final class DelegatingComposable implements G2.e_2 {
    public final int kind;
    public final ContentRepository repository;
    public final G2.c_2 onItemClick;
    public final c0.q_2 modifier;
    public final int changed;

    /**
     * kind comes last. An out-of-range value such as 7 falls to the CatalogScreen branch rather
     * than failing.
     */
    public DelegatingComposable(ContentRepository contentRepository, G2.c_2 onItemClick, c0.q_2 modifier, int changed, int kind) {
        this.kind = kind;
        this.repository = contentRepository;
        this.onItemClick = onItemClick;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int kind = this.kind;
        Q.n_2 composer = (Q.n_2) composerArg;
        ((Integer) changedArg).getClass();
        switch (kind) {
            case 0: {
                // Example: a stored changed of 4 becomes 5 before d0 is applied.
                int flags = Q.d_2.d0(this.changed | 1);
                G2.c_2 onItemClick = this.onItemClick;
                c0.q_2 modifier = this.modifier;
                // SeriesScreen is imported from PlaylistScreenKt in the app.series package, so
                // kind 0 resolves there.
                PlaylistScreenKt.SeriesScreen(this.repository, onItemClick, modifier, composer, flags);
                return u2.p_2.a;
            }
            case 1: {
                int flags = Q.d_2.d0(this.changed | 1);
                G2.c_2 onItemClick = this.onItemClick;
                c0.q_2 modifier = this.modifier;
                // LiveTvScreenKt has no import, so it is resolved from this package.
                LiveTvScreenKt.LiveTvScreen(this.repository, onItemClick, modifier, composer, flags);
                return u2.p_2.a;
            }
            case 2: {
                int flags = Q.d_2.d0(this.changed | 1);
                G2.c_2 onItemClick = this.onItemClick;
                c0.q_2 modifier = this.modifier;
                FavoritesScreenKt.FavoritesScreen(this.repository, onItemClick, modifier, composer, flags);
                return u2.p_2.a;
            }
            case 3: {
                int flags = Q.d_2.d0(this.changed | 1);
                G2.c_2 onItemClick = this.onItemClick;
                c0.q_2 modifier = this.modifier;
                ComposeHelpers.HistoryScreen(this.repository, onItemClick, modifier, composer, flags);
                return u2.p_2.a;
            }
            default: {
                int flags = Q.d_2.d0(this.changed | 1);
                G2.c_2 onItemClick = this.onItemClick;
                c0.q_2 modifier = this.modifier;
                CatalogScreenKt.CatalogScreen(this.repository, onItemClick, modifier, composer, flags);
                return u2.p_2.a;
            }
        }
    }
}
