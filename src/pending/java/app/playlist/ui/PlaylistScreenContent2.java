/*
 * Content lambda with two modes fixed by the constructor used. The form taking a coroutine scope
 * and playlist manager sets kind 0. It emits a button colored from the theme's primary accent,
 * with a remembered PlaylistActions as its click action. The other form sets kind 1 and emits a
 * card whose body is a ContentLambda over the captured content lambda, states and context scope.
 * The Object fields are reused across modes, so each branch casts them back to what its
 * constructor stored.
 */
package app.playlist.ui;

import com.ralretia.player.core.ThemeTokens;
import com.ralretia.player.data.repository.ContentRepository;
import com.ralretia.player.data.repository.PlaylistManager;

public final class PlaylistScreenContent2 implements G2.e_2 {
    public final Object content;
    public final Object formState;
    public final Object onAction;
    public final Object repository;
    public final O2.y_2 scope;
    public final Q.d0_2 sortState;
    public final Q.d0_2 selectionState;
    public final int kind;

    public PlaylistScreenContent2(O2.y_2 coroutineScope, PlaylistManager playlistManager, ContentRepository contentRepository, G2.a_2 onAction, ThemeTokens themeTokens, Q.d0_2 sortState, Q.d0_2 selectionState) {
        this.kind = 0;
        this.scope = coroutineScope;
        this.content = playlistManager;
        this.repository = contentRepository;
        this.onAction = onAction;
        this.formState = themeTokens;
        this.sortState = sortState;
        this.selectionState = selectionState;
    }

    /**
     * In this form the repository, onAction and formState fields hold the three extra states, and
     * scope holds the T2.c_2, so those field names do not describe their contents here.
     */
    public PlaylistScreenContent2(G2.e_2 content, Q.d0_2 sortState, Q.d0_2 selectionState, Q.d0_2 firstState, Q.d0_2 secondState, Q.d0_2 thirdState, T2.c_2 contextScope) {
        this.kind = 1;
        this.content = content;
        this.sortState = sortState;
        this.selectionState = selectionState;
        this.scope = contextScope;
        this.repository = firstState;
        this.onAction = secondState;
        this.formState = thirdState;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int kind = this.kind;
        Q.d0_2 sortState = this.sortState;
        Object content = this.content;
        Object formState = this.formState;
        Object onAction = this.onAction;
        Q.d0_2 selectionState = this.selectionState;
        switch (kind) {
            case 0:
                Q.n_2 composer = (Q.n_2) composerArg;
                if ((((Number) changedArg).intValue() & 3) != 2 || !((Q.r_2) composer).D()) {
                    Q.r_2 composerImpl = (Q.r_2) composer;
                    composerImpl.X(962834955);
                    // The OR uses non-short-circuit |, so every i and g call runs even when an
                    // earlier one already returned true.
                    boolean inputsChanged = composerImpl.i(this.scope) | composerImpl.i((PlaylistManager) content) | composerImpl.i((ContentRepository) this.repository) | composerImpl.g((G2.a_2) onAction);
                    Object remembered = composerImpl.N();
                    // PlaylistActions is rebuilt only when one of the four checked inputs reports
                    // a change or the slot still holds Q.m_2.a. A change of sortState or
                    // selectionState objects alone keeps the old instance.
                    if (inputsChanged || remembered == Q.m_2.a) {
                        remembered = new PlaylistActions(this.scope, sortState, selectionState, (PlaylistManager) content, (ContentRepository) this.repository, (G2.a_2) onAction);
                        composerImpl.h0(remembered);
                    }
                    G2.a_2 onClick = (G2.a_2) remembered;
                    composerImpl.q(false);
                    z.I_2 contentPadding = N.q_2.a;
                    N.w0_2.b(onClick, null, false, null, N.q_2.a(((ThemeTokens) formState).primaryAccent, 0L, composerImpl, 14), null, null, null, null, PlaylistComposables.actionButtonLabel, composerImpl, 805306368, 494);
                } else {
                    ((Q.r_2) composer).S();
                }
                return u2.p_2.a;
            default:
                Q.n_2 composer2 = (Q.n_2) composerArg;
                if ((((Number) changedArg).intValue() & 3) != 2 || !((Q.r_2) composer2).D()) {
                    // The same spacing value of 16 feeds the card shape, the shape given to
                    // v2.j_2.g and the last argument of the a_2.i call.
                    float spacing = 16;
                    E.d_2 shape = E.e_2.a(spacing);
                    N.y_2 cardColors = N.w0_2.i(j0.N_2.d(4279637534L), composer2, 6);
                    c0.q_2 modifier = androidx.compose.foundation.layout.a_2.i(v2.j_2.g(androidx.compose.foundation.layout.d_2.d(c0.n_2.b, 0.92F), 1, j0.N_2.d(4289222135L), E.e_2.a(spacing)), spacing);
                    // scope holds a T2.c_2 only for instances built with the kind 1 constructor;
                    // in the other case this cast fails.
                    T2.c_2 contextScope = (T2.c_2) this.scope;
                    N.w0_2.c(modifier, shape, cardColors, null, null, Y.b_2.b(460180963, new ContentLambda((G2.e_2) content, sortState, selectionState, (Q.d0_2) this.repository, (Q.d0_2) onAction, (Q.d0_2) formState, contextScope), composer2), composer2, 196608, 24);
                } else {
                    ((Q.r_2) composer2).S();
                }
                return u2.p_2.a;
        }
    }
}
