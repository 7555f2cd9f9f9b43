/*
 * Composable restart lambda that re-invokes one of four composables, chosen by $r8$classId, with
 * the values it captured: 0 draws SettingsComponents.ThemeCard, 1 HomeScreenKt.renderMainTab, 2
 * LiveTvComponents.renderChannelCard and any other id NavigationScreens.ReloadButton. $color and
 * $index are untyped and hold a different kind of value in each variant, and invoke casts them
 * back to what the chosen composable takes. Every branch sets the lowest bit of $$changed and
 * passes it through updateChangedFlags as the composable's last argument.
 */
package app.playlist.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import app.home.sections.HomeScreenKt;
import app.home.sections.MainTab;
import app.home.ui.LiveTvComponents;
import app.path.FontSpec;
import com.ralretia.player.core.AppTheme;
import com.ralretia.player.data.models.MediaItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ThemedContentLambda implements Function2 {
    public final int $r8$classId;
    public final int $$changed;
    public final Object $color;
    public final Function0 $content;
    public final Object $index;
    public final boolean $usePureBlack;

    /**
     * The caller sets the id, used for variants 0 and 2; $color must then be an AppTheme with a
     * Modifier in $index, or a MediaItem with a Function0 in $index, or invoke fails with a
     * ClassCastException.
     */
    public ThemedContentLambda(Object obj, boolean z, Function0 function0, Object obj3, int i, int i2) {
        this.$r8$classId = i2;
        this.$color = obj;
        this.$usePureBlack = z;
        this.$content = function0;
        this.$index = obj3;
        this.$$changed = i;
    }

    /**
     * Fixes id 1: the tab goes in $color and the String label in $index.
     */
    public ThemedContentLambda(MainTab mainTab, String str, boolean z, Function0 function0, int i) {
        this.$r8$classId = 1;
        this.$color = mainTab;
        this.$index = str;
        this.$usePureBlack = z;
        this.$content = function0;
        this.$$changed = i;
    }

    /**
     * Fixes id 3, which falls to the default branch: the FontSpec goes in $color and the Function1
     * in $index.
     */
    public ThemedContentLambda(FontSpec fontSpec, boolean z, Function1 function1, Function0 function0, int i) {
        this.$r8$classId = 3;
        this.$color = fontSpec;
        this.$usePureBlack = z;
        this.$index = function1;
        this.$content = function0;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.$r8$classId) {
            case 0:
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                Function0 function0 = this.$content;
                Modifier modifier = (Modifier) this.$index;
                SettingsComponents.ThemeCard((AppTheme) this.$color, this.$usePureBlack, function0, modifier, composer, updateChangedFlags);
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Number) obj2).intValue();
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                HomeScreenKt.renderMainTab((MainTab) this.$color, (String) this.$index, this.$usePureBlack, this.$content, composer2, updateChangedFlags2);
                return Unit.INSTANCE;
            case 2:
                Composer composer3 = (Composer) obj;
                ((Number) obj2).intValue();
                int updateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                // Here $content is passed before the Function0 held in $index, so the two
                // callbacks keep the order the constructor received them in.
                LiveTvComponents.renderChannelCard((MediaItem) this.$color, this.$usePureBlack, this.$content, (Function0) this.$index, composer3, updateChangedFlags3);
                return Unit.INSTANCE;
            default:
                Composer composer4 = (Composer) obj;
                ((Number) obj2).intValue();
                NavigationScreens.ReloadButton((FontSpec) this.$color, this.$usePureBlack, (Function1) this.$index, this.$content, composer4, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return Unit.INSTANCE;
        }
    }
}
