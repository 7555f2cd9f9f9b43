/*
 * Calls a no-argument action only when a Compose state currently holds true, as a coroutine body.
 * invoke builds a fresh copy through create, runs its body at once and returns Unit. The body
 * never suspends, so the check and the action both finish inside that call.
 */
package app.home.ui;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SuspendInvokeE extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function0 action;
    public final State state;

    public SuspendInvokeE(Function0 action, MutableState state, Continuation continuation) {
        super(2, continuation);
        this.action = action;
        this.state = state;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // This cast always holds, because the field is only set by the constructor, which takes a
        // MutableState.
        MutableState mutableState = (MutableState) this.state;
        return new SuspendInvokeE(this.action, mutableState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // obj must be a CoroutineScope and obj2 a Continuation, or these casts throw
        // ClassCastException; the copy keeps the same action and state.
        SuspendInvokeE create = (SuspendInvokeE) this.create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        create.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown here, before the state is read.
        ResultKt.throwOnFailure(result);
        // The value is cast to Boolean and unboxed, so null throws NullPointerException and a
        // non-Boolean value throws ClassCastException; false skips the action.
        if ((Boolean) this.state.getValue()) {
            this.action.invoke();
        }
        return Unit.INSTANCE;
    }
}
