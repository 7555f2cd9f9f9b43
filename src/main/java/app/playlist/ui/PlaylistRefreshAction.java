/*
 * Starts a playlist save when invoked. It clears the loaded playlist and raises the loading flag
 * in the UI state, then launches a PlaylistSaveCoroutine in the given scope and returns at once
 * without waiting. The MutableState instances held here are the same ones handed to the coroutine,
 * so any value the coroutine writes to them is seen through the state objects this action was
 * built with.
 */
package app.playlist.ui;

import androidx.compose.runtime.MutableState;
import com.ralretia.player.data.repository.AccountRepository;
import com.ralretia.player.data.repository.ContentRepository;
import com.ralretia.player.data.repository.PlaylistManager;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class PlaylistRefreshAction implements Function0 {
   public final CoroutineScope scope;
   public final MutableState loadedPlaylistState;
   public final MutableState isLoadingState;
   public final AccountRepository accountRepository;
   public final PlaylistManager playlistManager;
   public final ContentRepository repository;
   /**
    * Not called here; it is only passed on to the coroutine.
    */
   public final Function0 onDone;
   public final MutableState sourceTypeState;
   public final MutableState m3uUrlState;
   public final MutableState resultState;
   public final MutableState m3uNameState;
   public final MutableState errorState;
   public final MutableState accountUsernameState;
   public final MutableState accountPasswordState;

   public PlaylistRefreshAction(CoroutineScope scope, MutableState loadedPlaylistState, MutableState isLoadingState, AccountRepository accountRepository, PlaylistManager playlistManager, ContentRepository repository, Function0 onDone, MutableState sourceTypeState, MutableState m3uUrlState, MutableState resultState, MutableState m3uNameState, MutableState errorState, MutableState accountUsernameState, MutableState accountPasswordState) {
      this.scope = scope;
      this.loadedPlaylistState = loadedPlaylistState;
      this.isLoadingState = isLoadingState;
      this.accountRepository = accountRepository;
      this.playlistManager = playlistManager;
      this.repository = repository;
      this.onDone = onDone;
      this.sourceTypeState = sourceTypeState;
      this.m3uUrlState = m3uUrlState;
      this.resultState = resultState;
      this.m3uNameState = m3uNameState;
      this.errorState = errorState;
      this.accountUsernameState = accountUsernameState;
      this.accountPasswordState = accountPasswordState;
   }

   @Override
   public final Object invoke() {
      MutableState loadedPlaylist = this.loadedPlaylistState;
      // The old playlist is cleared and the loading flag raised before the launch, so the UI can
      // show a fresh load even before the coroutine's first step runs.
      loadedPlaylist.setValue(null);
      MutableState isLoading = this.isLoadingState;
      isLoading.setValue(true);
      PlaylistSaveCoroutine saveCoroutine = new PlaylistSaveCoroutine(this.accountRepository, this.playlistManager, this.repository, this.onDone, this.sourceTypeState, this.m3uUrlState, loadedPlaylist, isLoading, this.resultState, this.m3uNameState, this.errorState, this.accountUsernameState, this.accountPasswordState);
      // EmptyCoroutineContext adds nothing to the scope's own context, and CoroutineStart.DEFAULT
      // schedules the body right away on the scope's dispatcher; if the scope is already
      // cancelled, the body never starts.
      BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, saveCoroutine);
      return Unit.INSTANCE;
   }
}
