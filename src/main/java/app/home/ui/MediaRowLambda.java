/*
 * Holds one media item, its play and info callbacks and two ints, so that a card for the item can
 * be drawn later as a function of composer and changed. flags picks which card is drawn, and index
 * becomes the changed flags passed on.
 */
package app.home.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import com.ralretia.player.data.models.MediaItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class MediaRowLambda implements Function2 {
    public final int flags;

    public final Function0 onInfo;

    public final Function0 onPlay;

    public final MediaItem item;

    public final int index;

    public MediaRowLambda(MediaItem item, Function0 onPlay, Function0 onInfo, int index, int flags) {
        this.flags = flags;

        this.item = item;

        this.onPlay = onPlay;

        this.onInfo = onInfo;

        this.index = index;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        int variant = this.flags;
        ((Integer) changed).intValue();
        // flags 0 draws a PosterCard; any other value, such as 1 or -1, draws a LiveMatchCard with
        // the same arguments.
        switch (variant) {
            default: {
                // The changed argument is unboxed but not used; index with its low bit set, for
                // example 6 turned into 7, goes through updateChangedFlags instead.
                HomeContent.LiveMatchCard(this.item, this.onPlay, this.onInfo, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.index | 1));
                break;
            }
            case 0: {
                HomeContent.PosterCard(this.item, this.onPlay, this.onInfo, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.index | 1));
            }
        }
        return Unit.INSTANCE;
    }
}
