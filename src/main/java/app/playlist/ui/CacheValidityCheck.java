/*
 * Runs as a coroutine body that asks the content repository whether its cached data for one
 * playlist is still valid, and returns that answer as the coroutine's result. The repository,
 * context and playlist are captured at construction. create copies them into a fresh instance
 * bound to a new continuation, and invoke builds that copy and runs invokeSuspend with Unit, so
 * each launch works on its own instance.
 */
package app.playlist.ui;

import android.content.Context;
import com.ralretia.player.data.models.Playlist;
import com.ralretia.player.data.repository.ContentRepository;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class CacheValidityCheck extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Boolean>, Object> {
   public final ContentRepository repository;
   public final Context context;
   public final Playlist playlist;

   public CacheValidityCheck(ContentRepository repository, Context context, Playlist playlist, Continuation completion) {
      // The arity of 2 matches the Function2 shape of scope plus continuation.
      super(2, completion);
      this.repository = repository;
      this.context = context;
      this.playlist = playlist;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // Rethrows any failure handed in by the coroutine machinery before the repository is asked
      // anything.
      ResultKt.throwOnFailure(result);
      Context context = this.context;
      Playlist playlist = this.playlist;
      return this.repository.isCacheValidForPlaylist(context, playlist);
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      Context context = this.context;
      Playlist playlist = this.playlist;
      return new CacheValidityCheck(this.repository, context, playlist, completion);
   }

   @Override
   public final Object invoke(CoroutineScope scope, Continuation completion) {
      return ((CacheValidityCheck)this.create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }
}
