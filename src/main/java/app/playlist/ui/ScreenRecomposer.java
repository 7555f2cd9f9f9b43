/*
 * Re-invokes ActorDetailContent with the arguments captured at construction, as a two-argument
 * function taking a Composer and an Integer. All three kinds make the same call, so kind does not
 * change the result. The Integer argument is only checked through getClass. The flags passed on
 * come from the stored changed value instead.
 */
package app.playlist.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import app.xtream.TmdbCastMember;
import com.ralretia.player.data.repository.ContentRepository;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScreenRecomposer implements Function2 {
    public final int kind;
    public final TmdbCastMember member;
    public final List items;
    public final ContentRepository repository;
    public final Function0 onBack;
    public final Function1 onItemClick;
    public final Function1 onItemSelected;
    public final boolean enabled;
    public final Modifier modifier;
    public final int changed;

    /**
     * kind is the last argument and only selects among identical branches. changed holds the flags
     * that are ORed with 1 and forwarded on every call.
     */
    public ScreenRecomposer(TmdbCastMember tmdbCastMember, List list, ContentRepository contentRepository, Function0 onBack, Function1 onItemClick, Function1 onItemSelected, boolean enabled, Modifier modifier, int changed, int kind) {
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
                // The cast fails on a non-Integer second argument, and getClass throws on a null
                // one, before any content is drawn.
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                // Bit 1 is set on the stored changed flags before they are passed through
                // updateChangedFlags.
                int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                boolean enabled = this.enabled;
                Modifier modifier = this.modifier;
                // Example: a stored changed of 6 becomes 7 after the OR, and updateChangedFlags
                // turns that value into the flags argument passed here.
                ActorDetailScreenKt.ActorDetailContent(this.member, this.items, this.repository, this.onBack, this.onItemClick, this.onItemSelected, enabled, modifier, composer, flags, 0);
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                // Same steps as kind 0; the branches differ only in their local variable names.
                int flags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                boolean enabled2 = this.enabled;
                Modifier modifier2 = this.modifier;
                ActorDetailScreenKt.ActorDetailContent(this.member, this.items, this.repository, this.onBack, this.onItemClick, this.onItemSelected, enabled2, modifier2, composer2, flags2, 0);
                return Unit.INSTANCE;
            default:
                Composer composer3 = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                int flags3 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                boolean enabled3 = this.enabled;
                Modifier modifier3 = this.modifier;
                ActorDetailScreenKt.ActorDetailContent(this.member, this.items, this.repository, this.onBack, this.onItemClick, this.onItemSelected, enabled3, modifier3, composer3, flags3, 0);
                return Unit.INSTANCE;
        }
    }
}
