/*
 * Coroutine body that loads EPG programmes for one stream through XtreamClient. It asks for the
 * get_simple_data_table action first and falls back to get_short_epg, with 50 as the third
 * argument, when that list is empty. create copies the client and stream id into a fresh instance,
 * and invoke builds one and runs invokeSuspend right away. Neither fetch is given a continuation,
 * so the body finishes in one pass and returns the list itself.
 */
package app.xtream;

import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class FetchEpgOrTable extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super List<EpgProgram>>, Object> {

    public final String streamId;
    public final XtreamClient api;

    @SuppressWarnings("unchecked")
    public FetchEpgOrTable(XtreamClient api, String streamId, Continuation<?> continuation) {
        super(2, (Continuation<Object>) continuation);
        this.api = api;
        this.streamId = streamId;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation) new FetchEpgOrTable(api, streamId, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope obj, Continuation<? super List<EpgProgram>> completion) {
        return ((FetchEpgOrTable) (Object) create(obj, completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure delivered as the resume value is rethrown here, before any request is sent.
        ResultKt.throwOnFailure(obj);
        XtreamClient api = this.api;
        String streamId = this.streamId;
        List<EpgProgram> table = api.fetchEpg("get_simple_data_table", streamId, null);
        // Example: an empty data table for the stream triggers a second request. A non-empty one
        // is returned as is, and get_short_epg is never called.
        if (table.isEmpty()) {
            table = api.fetchEpg("get_short_epg", streamId, 50);
        }
        return table;
    }
}
