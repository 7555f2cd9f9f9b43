/*
 * Re-runs the EpisodeRow composable with the id, index, episode, selection flag and click callback
 * captured when this object was made, so a later recomposition can call it again with only a
 * composer. The flags argument it receives is ignored, and the captured flags are used instead.
 */
package app.playlist.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import com.ralretia.player.data.models.EpisodeItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class EpisodeLoadAction implements Function2 {
    public final String id;
    public final int index;
    public final EpisodeItem episode;
    public final boolean selected;
    public final Function0 onClick;
    public final int changed;

   public EpisodeLoadAction(String id, int index, EpisodeItem episode, boolean selected, Function0 onClick, int changed) {
      this.id = id;
      this.index = index;
      this.episode = episode;
      this.selected = selected;
      this.onClick = onClick;
      this.changed = changed;
   }

    @Override
    public final Object invoke(Object composer, Object changedArg) {
        // The lowest bit is set on the captured flags before updateChangedFlags adjusts them.
        DetailScreensKt.EpisodeRow(this.id, this.index, this.episode, this.selected, this.onClick, (Composer)composer, RecomposeScopeImplKt.updateChangedFlags(this.changed |  1));
        return Unit.INSTANCE;
    }
}
