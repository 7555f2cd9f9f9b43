/*
 * Composable restart lambda that redraws one channel entry with the item, index, two callbacks and
 * modifier it captured. $r8$classId picks the layout: 0 calls ChannelComposablesKt.ChannelGridItem
 * and any other value calls ChannelListItem with identical arguments, so one class serves both
 * grid and list. The Composer comes in as the first argument; the second, an int, is read as a
 * Number and otherwise ignored.
 */
package app.playlist.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import com.ralretia.player.data.models.MediaItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class MediaItemContentLambda implements Function2 {
    public final int $r8$classId;
    public final int $$changed;
    public final int $index;
    public final Function0 $onAction;
    public final Function0 $onSecondary;
    public final MediaItem $item;
    public final Modifier $modifier;

    /**
     * The layout id is the last parameter and $$changed the one before it; swapping them would
     * pick the wrong layout.
     */
    public MediaItemContentLambda(MediaItem mediaItem, int i, Function0 function0, Function0 function02, Modifier modifier, int i2, int i3) {
        this.$r8$classId = i3;
        this.$item = mediaItem;
        this.$index = i;
        this.$onAction = function0;
        this.$onSecondary = function02;
        this.$modifier = modifier;
        this.$$changed = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.$r8$classId) {
            case 0:
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                // Sets the lowest bit of the stored changed mask and passes it through
                // updateChangedFlags before handing it to the composable.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                Function0 function0 = this.$onSecondary;
                Modifier modifier = this.$modifier;
                ChannelComposablesKt.ChannelGridItem(this.$item, this.$index, this.$onAction, function0, modifier, composer, updateChangedFlags);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ((Number) obj2).intValue();
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                Function0 function02 = this.$onSecondary;
                Modifier modifier2 = this.$modifier;
                ChannelComposablesKt.ChannelListItem(this.$item, this.$index, this.$onAction, function02, modifier2, composer2, updateChangedFlags2);
                return Unit.INSTANCE;
        }
    }
}
