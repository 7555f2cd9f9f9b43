package app.playlist.ui;

import androidx.compose.runtime.MutableState;
import app.home.ui.FilterConstants;
import com.ralretia.player.data.models.MediaItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Selection action in which every id stores the item in the state. Id 2 and the default branch
 * also save the item id in FilterConstants (FilterSettings was its copy). These static fields
 * outlive the composition.
 */
public final class MediaItemSelectAction implements Function0 {
    public final int $r8$classId;
    public final MutableState $episodesRailState$delegate;
    public final MediaItem $item;

    public MediaItemSelectAction(MediaItem mediaItem, MutableState mutableState, int i) {
        this.$r8$classId = i;
        this.$item = mediaItem;
        this.$episodesRailState$delegate = mutableState;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        MediaItem mediaItem2 = this.$item;
        MutableState mutableState2 = this.$episodesRailState$delegate;
        switch (this.$r8$classId) {
            case 0:
                mutableState2.setValue(mediaItem2);
                return unit;
            case 1:
                mutableState2.setValue(mediaItem2);
                return unit;
            case 2:
                mutableState2.setValue(mediaItem2);
                String label = FilterConstants.allLabel;
                // The item must be non-null here, because getId is called on it.
                String id = mediaItem2.getId();
                FilterConstants.selectedValue = id;
                return unit;
            default:
                mutableState2.setValue(mediaItem2);
                String label2 = FilterConstants.allLabel;
                String id2 = mediaItem2.getId();
                FilterConstants.selectedValue = id2;
                return unit;
        }
    }
}
