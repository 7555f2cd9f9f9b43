package app.playlist.ui;

import app.xtream.TmdbCastMember;
import com.ralretia.player.data.repository.ContentRepository;

import java.util.List;

/**
 * Runs ActorDetailContent again with the captured arguments, and all three kinds do the same
 * thing.
 */
public final class ScreenRecomposer implements G2.e_2 {
    public final int kind;
    public final TmdbCastMember member;
    public final List items;
    public final ContentRepository repository;
    public final G2.a_2 onBack;
    public final G2.c_2 onItemClick;
    public final G2.c_2 onItemSelected;
    public final boolean enabled;
    public final c0.q_2 modifier;
    public final int changed;

    public ScreenRecomposer(TmdbCastMember tmdbCastMember, List list, ContentRepository contentRepository, G2.a_2 onBack, G2.c_2 onItemClick, G2.c_2 onItemSelected, boolean enabled, c0.q_2 modifier, int changed, int kind) {
        this.kind = kind;
        this.member = tmdbCastMember;
        this.items = list;
        this.repository = contentRepository;
        this.onBack = onBack;
        this.onItemClick = onItemClick;
        this.onItemSelected = onItemSelected;
        this.enabled = enabled;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            case 0:
                Q.n_2 composer = (Q.n_2) composerArg;
                ((Integer) changedArg).getClass();
                // Bit 1 is set on the stored changed flags before they are passed through
                // Q.d_2.d0.
                int flags = Q.d_2.d0(this.changed | 1);
                boolean enabled = this.enabled;
                c0.q_2 modifier = this.modifier;
                ActorDetailScreenKt.ActorDetailContent(this.member, this.items, this.repository, this.onBack, this.onItemClick, this.onItemSelected, enabled, modifier, composer, flags);
                return u2.p_2.a;
            case 1:
                Q.n_2 composer2 = (Q.n_2) composerArg;
                ((Integer) changedArg).getClass();
                int flags2 = Q.d_2.d0(this.changed | 1);
                boolean enabled2 = this.enabled;
                c0.q_2 modifier2 = this.modifier;
                ActorDetailScreenKt.ActorDetailContent(this.member, this.items, this.repository, this.onBack, this.onItemClick, this.onItemSelected, enabled2, modifier2, composer2, flags2);
                return u2.p_2.a;
            default:
                Q.n_2 composer3 = (Q.n_2) composerArg;
                ((Integer) changedArg).getClass();
                int flags3 = Q.d_2.d0(this.changed | 1);
                boolean enabled3 = this.enabled;
                c0.q_2 modifier3 = this.modifier;
                ActorDetailScreenKt.ActorDetailContent(this.member, this.items, this.repository, this.onBack, this.onItemClick, this.onItemSelected, enabled3, modifier3, composer3, flags3);
                return u2.p_2.a;
        }
    }
}
