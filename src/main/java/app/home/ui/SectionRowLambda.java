/*
 * Holds a content section, its item-click and more-click callbacks and two ints, so that the
 * section can be drawn later as a function of composer and changed. flags chooses which section
 * composable runs, and index, with its low bit set, becomes the changed flags passed on.
 */
package app.home.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import com.ralretia.player.data.models.ContentSection;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SectionRowLambda implements Function2 {

    public final Function1 onItemClick;

    public final Function1 onMoreClick;

    public final ContentSection section;

    public final int index;
    
    public final int flags;

    public SectionRowLambda(ContentSection section, Function1 onItemClick, Function1 onMoreClick, int index, int flags) {
        this.flags = flags;

        this.section = section;

        this.onItemClick = onItemClick;

        this.onMoreClick = onMoreClick;

        this.index = index;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        int variant = this.flags;
        ((Integer) changed).intValue();
        // Only flags 0 draws LiveSportsSection; 1 and every other value make the same SectionRow
        // call.
        switch (variant) {
            default: {
                // The changed argument is unboxed but not used; an index of 2, for example, goes
                // on as 3 through updateChangedFlags.
                HomeContent.SectionRow(this.section, this.onItemClick, this.onMoreClick, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.index | 1));
                break;
            }
            case 1: {
                HomeContent.SectionRow(this.section, this.onItemClick, this.onMoreClick, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.index | 1));
                break;
            }
            case 0: {
                HomeContent.LiveSportsSection(this.section, this.onItemClick, this.onMoreClick, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.index | 1));
            }
        }
        return Unit.INSTANCE;
    }
}
