/*
 * Coroutine body that asks the stored FocusRequester for focus once and then finishes. create
 * makes a fresh copy bound to the same requester and a new continuation, and invoke runs that copy
 * through invokeSuspend. invokeSuspend never returns the suspended marker, so each run completes
 * in a single step.
 */
package app.playlist;

import androidx.compose.ui.focus.FocusRequester;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ScopedAction extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final FocusRequester state;

    public ScopedAction(FocusRequester transientState, Continuation continuation) {
        super(2, continuation);
        this.state = transientState;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ScopedAction(this.state, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation continuation) {
        return ((ScopedAction) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed incoming result is rethrown here, before focus is requested.
        ResultKt.throwOnFailure(result);
        try {
            // Any Exception from requestFocus is dropped, so the coroutine still ends with Unit.
            // Errors are not caught.
            this.state.requestFocus();
        } catch (Exception e) {
        }
        return Unit.INSTANCE;
    }
}
