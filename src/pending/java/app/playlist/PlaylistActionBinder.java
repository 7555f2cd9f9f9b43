/*
 * Stores the arguments of one of seven composable calls in untyped fields and re-issues that call
 * on invoke. The variant picks both the call and how each field is cast. Variant 0 calls
 * PlayerUtils.PlaylistDialog, 1 StringScreens.bindPlaylist, 2 PlaylistScreen.CategoryCard, 3
 * HomeScreenKt.HomeSection, 4 AuthSections.AuthSection, 5 NavigationScreens.Sidebar, and any other
 * value AuthScreens.MainContent. The field names fit only some variants, so the casts in each
 * case, not the names, say what a field must hold.
 */
package app.playlist;

import com.ralretia.player.core.ThemeTokens;
import com.ralretia.player.data.models.Playlist;
import com.ralretia.player.data.models.UserAccount;
import com.ralretia.player.data.models.YouTubeConfig;
import com.ralretia.player.data.repository.AccountRepository;
import com.ralretia.player.data.repository.ContentRepository;
import com.ralretia.player.data.repository.PlaylistManager;

import app.home.sections.HomeScreenKt;
import app.home.sections.MainTab;
import app.playlist.ui.CardStyle;
import app.playlist.ui.NavigationScreens;
import app.playlist.ui.PlaylistScreen;
import app.ui.auth.AuthScreens;
import app.ui.auth.AuthSections;
import app.ui.main.PlayerUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import strings.StringScreens;

public final class PlaylistActionBinder implements Function2 {
    public final int variant;
    /**
     * Holds a PlaylistManager in variants 0 and 1, a String in 2 and a c0.q_2 in 3 and 5. In 4 and
     * the default it holds a Function2 that must also be a Y.a_2.
     */
    public final Object flags;
    public final Object onFirst;
    public final Object onSecond;
    public final Object playlist;
    public final Object pref;
    public final Object repository;
    /**
     * Always ORed with 1 and passed through Q.d_2.d0 as the last argument, whatever the variant.
     */
    public final int changed;

    /**
     * Generic form: each argument goes into the field of the same name. The caller must place
     * values to match the casts of the chosen variant, since a mismatch only shows up as
     * ClassCastException when invoke runs.
     */
    public PlaylistActionBinder(Object playlist, Object repository, Object pref, Object flags, Object onFirst, Object onSecond, int changed, int variant) {
        this.variant = variant;
        this.playlist = playlist;
        this.repository = repository;
        this.pref = pref;
        this.flags = flags;
        this.onFirst = onFirst;
        this.onSecond = onSecond;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.variant) {
            case 0: {
                Q.n_2 composer = (Q.n_2) composerArg;
                ((Integer) changedArg).getClass();
                // Example: changed 0 becomes 1 and 6 becomes 7 before d0.
                int changedFlags = Q.d_2.d0(this.changed | 1);
                Function0 onFirst = (Function0) this.onFirst;
                Function0 onSecond = (Function0) this.onSecond;
                PlayerUtils.PlaylistDialog((Playlist) this.playlist, (ContentRepository) this.repository, (AccountRepository) this.pref, (PlaylistManager) this.flags, onFirst, onSecond, composer, changedFlags);
                return Unit.INSTANCE;
            }
            case 1: {
                Q.n_2 composer = (Q.n_2) composerArg;
                ((Integer) changedArg).getClass();
                int changedFlags = Q.d_2.d0(this.changed | 1);
                // Here playlist holds the third callback and pref holds the modifier, which is the
                // layout the seven-argument constructor writes.
                Function0 onThird = (Function0) this.playlist;
                c0.q_2 modifier = (c0.q_2) this.pref;
                StringScreens.bindPlaylist((PlaylistManager) this.flags, (ContentRepository) this.repository, (Function0) this.onFirst, (Function0) this.onSecond, onThird, modifier, composer, changedFlags);
                return Unit.INSTANCE;
            }
            case 2: {
                Q.n_2 composer = (Q.n_2) composerArg;
                ((Integer) changedArg).getClass();
                int changedFlags = Q.d_2.d0(this.changed | 1);
                // In this variant onFirst and onSecond carry the theme tokens and the modifier.
                // The first four fields must be String, String, CardStyle and String.
                ThemeTokens themeTokens = (ThemeTokens) this.onFirst;
                c0.q_2 modifier = (c0.q_2) this.onSecond;
                PlaylistScreen.CategoryCard((String) this.playlist, (String) this.repository, (CardStyle) this.pref, (String) this.flags, themeTokens, modifier, composer, changedFlags);
                return Unit.INSTANCE;
            }
            case 3: {
                Q.n_2 composer = (Q.n_2) composerArg;
                ((Integer) changedArg).getClass();
                int changedFlags = Q.d_2.d0(this.changed | 1);
                Function0 onSecond = (Function0) this.onSecond;
                // In variants 3 and 5 flags holds the modifier, while pref is a YouTubeConfig here
                // and a UserAccount in 5.
                c0.q_2 modifier = (c0.q_2) this.flags;
                HomeScreenKt.HomeSection((MainTab) this.playlist, (Function1) this.repository, (YouTubeConfig) this.pref, (Function0) this.onFirst, onSecond, modifier, composer, changedFlags);
                return Unit.INSTANCE;
            }
            case 4: {
                Q.n_2 composer = (Q.n_2) composerArg;
                ((Integer) changedArg).getClass();
                int changedFlags = Q.d_2.d0(this.changed | 1);
                // The value must pass both casts, Function2 and Y.a_2.
                Y.a_2 content = (Y.a_2) (Function2) this.flags;
                AuthSections.AuthSection((MainTab) this.playlist, (Function1) this.repository, (YouTubeConfig) this.pref, (Function0) this.onFirst, (Function0) this.onSecond, content, composer, changedFlags);
                return Unit.INSTANCE;
            }
            case 5: {
                Q.n_2 composer = (Q.n_2) composerArg;
                ((Integer) changedArg).getClass();
                int changedFlags = Q.d_2.d0(this.changed | 1);
                Function0 onSecond = (Function0) this.onSecond;
                c0.q_2 modifier = (c0.q_2) this.flags;
                NavigationScreens.Sidebar((MainTab) this.playlist, (Function1) this.repository, (UserAccount) this.pref, (Function0) this.onFirst, onSecond, modifier, composer, changedFlags);
                return Unit.INSTANCE;
            }
            // Any variant above 5 or below 0 reaches this branch.
            default: {
                Q.n_2 composer = (Q.n_2) composerArg;
                ((Integer) changedArg).getClass();
                int changedFlags = Q.d_2.d0(this.changed | 1);
                Y.a_2 content = (Y.a_2) (Function2) this.flags;
                AuthScreens.MainContent((MainTab) this.playlist, (Function1) this.repository, (UserAccount) this.pref, (Function0) this.onFirst, (Function0) this.onSecond, content, composer, changedFlags);
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Typed form whose first five parameters match the casts of variants 3 and above. flags still
     * takes a modifier or a content object depending on the variant, and the variant is whatever
     * the caller passes.
     */
    public PlaylistActionBinder(MainTab mainTab, Function1 onTabSelected, Object pref, Function0 onFirst, Function0 onSecond, Object flags, int changed, int variant) {
        this.variant = variant;
        this.playlist = mainTab;
        this.repository = onTabSelected;
        this.pref = pref;
        this.onFirst = onFirst;
        this.onSecond = onSecond;
        this.flags = flags;
        this.changed = changed;
    }

    /**
     * Fixed to variant 1: each parameter is stored in the field that case reads, with onThird in
     * playlist and modifier in pref.
     */
    public PlaylistActionBinder(PlaylistManager playlistManager, ContentRepository contentRepository, Function0 onFirst, Function0 onSecond, Function0 onThird, c0.q_2 modifier, int changed) {
        this.variant = 1;
        this.flags = playlistManager;
        this.repository = contentRepository;
        this.onFirst = onFirst;
        this.onSecond = onSecond;
        this.playlist = onThird;
        this.pref = modifier;
        this.changed = changed;
    }
}
