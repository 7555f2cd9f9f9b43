package app.playlist.ui;

import addplaylist.AddPlaylistScreen;
import com.ralretia.player.data.repository.AccountRepository;
import com.ralretia.player.data.repository.ContentRepository;
import com.ralretia.player.data.repository.PlaylistManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

/**
 * Clears the previous result, raises the loading flag, then launches PlaylistSaveCoroutine in the
 * captured scope.
 */
public final class PlaylistRefreshAction implements Function0 {
   public final CoroutineScope scope;
   public final Q.d0_2 loadedPlaylistState;
   public final Q.d0_2 isLoadingState;
   public final AccountRepository accountRepository;
   public final PlaylistManager playlistManager;
   public final ContentRepository repository;
   public final Function0 onDone;
   public final Q.d0_2 sourceTypeState;
   public final Q.d0_2 m3uUrlState;
   public final Q.d0_2 resultState;
   public final Q.d0_2 m3uNameState;
   public final Q.d0_2 errorState;
   public final Q.d0_2 accountUsernameState;
   public final Q.d0_2 accountPasswordState;

   public PlaylistRefreshAction(T2.c_2 scope, Q.d0_2 loadedPlaylistState, Q.d0_2 isLoadingState, AccountRepository accountRepository, PlaylistManager playlistManager, ContentRepository repository, Function0 onDone, Q.d0_2 sourceTypeState, Q.d0_2 m3uUrlState, Q.d0_2 resultState, Q.d0_2 m3uNameState, Q.d0_2 errorState, Q.d0_2 accountUsernameState, Q.d0_2 accountPasswordState) {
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
      Q.d0_2 loadedPlaylist = this.loadedPlaylistState;
      // Both updates happen synchronously before the launch, so they are in place before the
      // coroutine starts. The coroutine is handed these same two holders.
      loadedPlaylist.setValue(null);
      Q.d0_2 isLoading = this.isLoadingState;
      AddPlaylistScreen.setFlag(isLoading, true);
      // The trailing null is passed as the continuation, so the coroutine starts without one of
      // its own.
      PlaylistSaveCoroutine saveCoroutine = new PlaylistSaveCoroutine(this.accountRepository, this.playlistManager, this.repository, this.onDone, this.sourceTypeState, this.m3uUrlState, loadedPlaylist, isLoading, this.resultState, this.m3uNameState, this.errorState, this.accountUsernameState, this.accountPasswordState, null);
      // invoke returns right after this launch call without waiting for the save. The outcome is
      // left to the holders and onDone given to the coroutine.
      O2.A_2.t(this.scope, null, null, saveCoroutine, 3);
      return Unit.INSTANCE;
   }
}
