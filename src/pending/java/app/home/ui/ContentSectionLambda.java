/*
 * Holds one media item with a Modifier, an enabled flag and three callbacks so that an item card
 * can be drawn later as a function of composer and changed. flags chooses the card composable, and
 * index, with its low bit set, becomes the changed flags passed on.
 */
package app.home.ui;

import com.ralretia.player.data.models.MediaItem;

import functions.Function0;
import functions.Function2;
import runtime.Composer;
import runtime.ComposeKt;
import model2.Unit;
import ui.Modifier;

public final class ContentSectionLambda implements Function2 {

    public final Modifier scrollState;

    public final MediaItem item;

    public final boolean enabled;
    public final Function0 onPlay;

    public final Function0 onMore;
    
    public final Function0 onInfo;

    public final int index;

    public final int flags;

    /**
     * The constructor takes onInfo before onMore, and both calls below pass onPlay, onInfo and
     * onMore in that order.
     */
    public ContentSectionLambda(Modifier scrollState, MediaItem item, boolean enabled, Function0 onPlay, Function0 onInfo, Function0 onMore, int index, int flags) {
        this.flags = flags;
        this.scrollState = scrollState;
        this.item = item;

        this.enabled = enabled;
        this.onPlay = onPlay;

        this.onMore = onMore;
        
        this.onInfo = onInfo;

        this.index = index;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // flags 0 draws MovieGridItem; every other value draws SeriesScreensKt.MediaItemCard with
        // the same arguments, and the changed argument is never read.
        switch (this.flags) {
            case 0: {
                MoviesScreenKt.MovieGridItem(this.scrollState, this.item, this.enabled, this.onPlay, this.onInfo, this.onMore, (Composer)composer, ComposeKt.updateChangedFlags(this.index | 1));
                break;
            }
            default: {
                SeriesScreensKt.MediaItemCard(this.scrollState, this.item, this.enabled, this.onPlay, this.onInfo, this.onMore, (Composer)composer, ComposeKt.updateChangedFlags(this.index | 1));
            }
        }
        return Unit.INSTANCE;
    }
}
