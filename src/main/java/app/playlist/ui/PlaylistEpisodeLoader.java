/*
 * Re-runs MediaDetailScreen with the media item, callbacks, repository, playlist and modifier
 * captured at construction, so a recomposition can call it back with just a composer and a flags
 * value. The flags value passed in is read and then discarded. In its place the captured changed
 * value is sent, with its lowest bit set and passed through updateChangedFlags, followed by a
 * trailing 0.
 */
package app.playlist.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import com.ralretia.player.data.models.MediaItem;
import com.ralretia.player.data.models.Playlist;
import com.ralretia.player.data.repository.ContentRepository;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class PlaylistEpisodeLoader implements Function2 {
   public final MediaItem item;
   public final Function1 onSelect;
   public final Function0 onLoad;
   public final Function1 onError;
   /**
    * Forwarded unchanged to MediaDetailScreen; this holder never calls this callback or the others
    * itself.
    */
   public final Function3 onEpisodeReady;
   public final ContentRepository contentRepository;
   public final Playlist playlist;
   public final Modifier modifier;
   /**
    * Flags captured from the original composition, reused on every re-run, so each call sends the
    * same value.
    */
   public final int changed;

   public PlaylistEpisodeLoader(MediaItem item, Function1 onSelect, Function0 onLoad, Function1 onError, Function3 onEpisodeReady, ContentRepository contentRepository, Playlist playlist, Modifier modifier, int changed) {
      this.item = item;
      this.onSelect = onSelect;
      this.onLoad = onLoad;
      this.onError = onError;
      this.onEpisodeReady = onEpisodeReady;
      this.contentRepository = contentRepository;
      this.playlist = playlist;
      this.modifier = modifier;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object composer, Object changedArg) {
      Composer currentComposer = (Composer)composer;
      ((Number)changedArg).intValue();
      int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
      DetailScreensKt.MediaDetailScreen(
              this.item,
              this.onSelect,
              this.onLoad,
              this.onError,
              this.onEpisodeReady,
              this.contentRepository,
              this.playlist,
              this.modifier,
              currentComposer,
              updatedChanged,
              0);
      return Unit.INSTANCE;
   }
}
