/*
 * Click handler for an entry in a list of credits: it marks the entry's index as selected, then
 * either hands the matched MediaItem to the selection callback or, when there is no match, shows a
 * short toast naming the credit's title as not available in the playlist.
 */
package app.playlist.ui;

import android.content.Context;
import android.widget.Toast;

import androidx.compose.runtime.MutableState;
import app.xtream.TmdbPersonCredit;
import com.ralretia.player.data.models.MediaItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class UnavailableItemAction implements Function0 {
    public final Context $context;
    public final int $index;
    public final MediaItem $item;
    public final Function1 $onSelect;
    public final TmdbPersonCredit $romance;
    public final MutableState $selectedIndex$delegate;

    public UnavailableItemAction(int i, MediaItem mediaItem, Function1 function1, Context context, TmdbPersonCredit tmdbPersonCredit, MutableState mutableState) {
        this.$index = i;
        this.$item = mediaItem;
        this.$onSelect = function1;
        this.$context = context;
        this.$romance = tmdbPersonCredit;
        this.$selectedIndex$delegate = mutableState;
    }

    @Override
    public final Object invoke() {
        // The index is stored before the null check, so a click on a missing item still moves the
        // selection.
        this.$selectedIndex$delegate.setValue(Integer.valueOf(this.$index));
        MediaItem mediaItem = this.$item;
        if (mediaItem != null) {
            this.$onSelect.invoke(mediaItem);
            return Unit.INSTANCE;
        }
        String concat = "\"" + this.$romance.getTitle() + "\" n'est pas disponible dans votre playlist.";
        Context context = this.$context;
        // Duration 0 is Toast.LENGTH_SHORT.
        Toast makeText = Toast.makeText(context, concat, 0);
        makeText.show();
        return Unit.INSTANCE;
    }
}
