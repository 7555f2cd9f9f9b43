/*
 * Coroutine body that stores one MediaItem in a shared SnapshotStateMap under several string keys,
 * so later lookups by any of them find it. create rebuilds the instance with the captured map,
 * key, item and credit for each launch, and invoke runs its body straight away. The body never
 * suspends, so all writes land in that first call.
 */
package app.playlist.ui;

import androidx.compose.runtime.snapshots.SnapshotStateMap;
import app.xtream.TmdbPersonCredit;
import com.ralretia.player.data.models.MediaItem;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class MediaItemSaveCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SnapshotStateMap $cache;
    public final String $key;
    public final MediaItem $match;
    public final TmdbPersonCredit $romance;

    public MediaItemSaveCoroutine(SnapshotStateMap cache, String str, MediaItem mediaItem, TmdbPersonCredit tmdbPersonCredit, Continuation continuation) {
        super(2, continuation);
        this.$cache = cache;
        this.$key = str;
        this.$match = mediaItem;
        this.$romance = tmdbPersonCredit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new MediaItemSaveCoroutine(this.$cache, this.$key, this.$match, this.$romance, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((MediaItemSaveCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The item is cached under the key, its title and, when known, its original title.
        this.$cache.put(this.$key, this.$match);
        // Writes under an existing key replace the earlier value, so if the key, title and
        // original title are equal strings, e.g. all "Heat", the map gains one entry, not three.
        this.$cache.put(this.$romance.getTitle(), this.$match);
        String str = this.$romance.getOriginalTitle();
        if (str != null) {
            this.$cache.put(str, this.$match);
            return Unit.INSTANCE;
        }
        return null;
    }
}
