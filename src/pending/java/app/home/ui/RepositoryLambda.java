/*
 * Holds a content repository, a select callback, a retry callback and a Modifier so that one of
 * three screens can be drawn later as a function of composer and changed. flags picks the screen,
 * and index, with its low bit set, becomes the changed flags passed on.
 */
package app.home.ui;

import com.ralretia.player.data.repository.ContentRepository;

import functions.Function0;
import functions.Function1;
import functions.Function2;
import runtime.Composer;
import runtime.ComposeKt;
import model2.Unit;
import ui.Modifier;

public final class RepositoryLambda implements Function2 {
    public final int flags;

    public final ContentRepository repository;

    public final Function1 onSelect;

    public final Function0 onRetry;

    public final Modifier modifier;

    public final int index;

    public RepositoryLambda(ContentRepository repository, Function1 onSelect, Function0 onRetry, Modifier modifier, int index, int flags) {
        this.flags = flags;
        this.repository = repository;
        this.onSelect = onSelect;
        this.onRetry = onRetry;
        this.modifier = modifier;
        this.index = index;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // flags 1 draws MoviesScreen, 0 draws renderLiveTvContent, and any other value, such as 2,
        // draws SeriesScreen; all three get the same arguments.
        switch (this.flags) {
            case 1: {
                // The changed argument is never read in this method.
                MoviesScreenKt.MoviesScreen(this.repository, this.onSelect, this.onRetry, this.modifier, (Composer)composer, ComposeKt.updateChangedFlags(this.index | 1));
                break;
            }
            case 0: {
              LiveTvComponents.renderLiveTvContent(this.repository, this.onSelect, this.onRetry, this.modifier, (Composer)composer, ComposeKt.updateChangedFlags(this.index | 1));
                break;
            }
            default: {
                SeriesScreensKt.SeriesScreen(this.repository, this.onSelect, this.onRetry, this.modifier, (Composer)composer, ComposeKt.updateChangedFlags(this.index | 1));
            }
        }
        return Unit.INSTANCE;
    }
}
