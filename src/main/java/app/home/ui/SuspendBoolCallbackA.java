/*
 * Reads the current value of a Compose state and hands it to a one-argument callback, as a
 * coroutine body. invoke builds a fresh copy through create, runs its body at once and returns
 * Unit. The body never returns the suspended marker, so all of its work finishes inside that call.
 */
package app.home.ui;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SuspendBoolCallbackA extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function1 callback;
    public final State state;

    public SuspendBoolCallbackA(Function1 callback, MutableState state, Continuation continuation) {
        super(2, continuation);
        this.callback = callback;
        this.state = state;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // This cast always holds, because the field is only set by the constructor, which takes a
        // MutableState.
        MutableState mutableState = (MutableState) this.state;
        return new SuspendBoolCallbackA(this.callback, mutableState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // obj must be a CoroutineScope and obj2 a Continuation, or these casts throw
        // ClassCastException; the copy shares callback and state with this object.
        SuspendBoolCallbackA create = (SuspendBoolCallbackA) this.create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        create.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A resume result that holds a failure is rethrown here, so the callback then does not
        // run.
        ResultKt.throwOnFailure(result);
        // The value is read when the body runs, not when the object is built, and it is passed on
        // without a cast.
        this.callback.invoke(this.state.getValue());
        return Unit.INSTANCE;
    }
}
