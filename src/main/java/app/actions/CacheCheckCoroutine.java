/*
 * Coroutine body that checks, once per launch, whether the repository still holds valid cached
 * content for a playlist, and if so sets a Compose Boolean state to true. It never writes false,
 * so a caller wanting a fresh verdict must reset the state itself. The body makes no suspending
 * call, so it runs straight through once started.
 */
package app.actions;

import androidx.compose.runtime.MutableState;

import kotlin.ResultKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import com.ralretia.player.MainActivity;
import com.ralretia.player.data.models.Playlist;
import com.ralretia.player.data.repository.ContentRepository;

public final class CacheCheckCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    public final Playlist playlist;

    public final ContentRepository contentRepository;

    public final MainActivity activity;

    public final MutableState cacheValidState;

    /**
     * Arity 2 matches the (scope, continuation) call shape; the four captured values are carried
     * into every copy that create builds.
     */
    public CacheCheckCoroutine(Playlist playlist, ContentRepository contentRepository, MainActivity activity, MutableState cacheValidState, Continuation continuation) {
        super(2, continuation);
        this.playlist = playlist;
        this.contentRepository = contentRepository;
        this.activity = activity;
        this.cacheValidState = cacheValidState;
    }

    @Override
    public final Continuation create(Object result, Continuation continuation) {
        return new CacheCheckCoroutine(this.playlist, this.contentRepository, this.activity, this.cacheValidState, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope p1, Continuation p2) {
        // Builds a fresh instance through create and runs its body at once, returning Unit rather
        // than the body's result.
        CacheCheckCoroutine coroutine = (CacheCheckCoroutine) create((CoroutineScope) p1, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coref = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resumed result carries a failure, before any state is touched.
        ResultKt.throwOnFailure(result);
        // A null playlist skips the check entirely, so the repository is consulted only when there
        // is a playlist to test.
        if (this.playlist != null && this.contentRepository.isCacheValidForPlaylist(this.activity, this.playlist)) {
            this.cacheValidState.setValue(true);
        }
        return Unit.INSTANCE;
    }
}
