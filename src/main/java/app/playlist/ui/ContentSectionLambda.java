/*
 * Composable restart lambda that re-invokes one of two composables with the arguments it captured,
 * chosen by $r8$classId: 0 calls SettingsComponents.TitledItem and 1 calls
 * LiveTvComponents.renderCategoryChip. Each constructor fixes the id, so the shared fields hold
 * different things per variant.
 */
package app.playlist.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.home.ui.LiveTvComponents;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ContentSectionLambda implements Function2 {
    public final int $r8$classId;
    public final Object $color;
    public final int $$changed;
    public final String $title;
    public final int $useVertical;
    public final boolean $usePureBlack;

    /**
     * Variant 0: $useVertical holds the changed mask that gets its lowest bit set, while $$changed
     * is passed to TitledItem untouched as its last argument.
     */
    public ContentSectionLambda(String str, String str2, boolean z, int i, int i2) {
        this.$r8$classId = 0;
        this.$title = str;
        this.$color = str2;
        this.$usePureBlack = z;
        this.$useVertical = i;
        this.$$changed = i2;
    }

    /**
     * Variant 1: $useVertical is a plain int argument for the chip, $color holds the click
     * callback, and $$changed is the mask that gets its lowest bit set.
     */
    public ContentSectionLambda(String str, int i, boolean z, Function0 function0, int i2) {
        this.$r8$classId = 1;
        this.$title = str;
        this.$useVertical = i;
        this.$usePureBlack = z;
        this.$color = function0;
        this.$$changed = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.$r8$classId) {
            case 0:
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                SettingsComponents.TitledItem(this.$title, (String) this.$color, this.$usePureBlack, composer, RecomposeScopeImplKt.updateChangedFlags(this.$useVertical | 1), this.$$changed);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ((Number) obj2).intValue();
                LiveTvComponents.renderCategoryChip(this.$title, this.$useVertical, this.$usePureBlack, (Function0) this.$color, composer2, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return Unit.INSTANCE;
        }
    }
}
