/*
 * Invokes a no-argument action only when a state currently holds true, as a coroutine body. invoke
 * makes a fresh copy via create, runs its body at once and returns Unit. The body never suspends,
 * so the state is read and the action run within that call.
 */
package app.home.ui;

import app.coroutines.CoroutineScope;
import app.playlist.ui.NavigationScreens;
import coroutines.Continuation;
import functions.Function0;
import functions.Function2;
import intrinsics.CoroutineSingletons;
import model2.Unit;
import runtime.MutableStateImpl;
import runtime.StateValue;
import suspending.SuspendLambda;

public final class SuspendInvokeL extends SuspendLambda implements Function2 {
    public final Function0 action;
    public final StateValue state;

    public SuspendInvokeL(Function0 action, MutableStateImpl state, Continuation continuation) {
        super(2, continuation);
        this.action = action;
        this.state = state;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // This cast holds, because the final field is only set by the constructor, which takes a
        // MutableStateImpl.
        MutableStateImpl mutableState = (MutableStateImpl) this.state;
        return new SuspendInvokeL(this.action, mutableState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SuspendInvokeL create = (SuspendInvokeL) this.create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        create.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // The resume result goes to throwIfFailed first, so the state is read only if that call
        // returns normally.
        NavigationScreens.throwIfFailed(result);
        // null fails unboxing with NullPointerException, a non-Boolean value fails the cast with
        // ClassCastException, and false skips the action.
        if ((Boolean) this.state.getValue()) {
            this.action.invoke();
        }
        return Unit.INSTANCE;
    }
}
