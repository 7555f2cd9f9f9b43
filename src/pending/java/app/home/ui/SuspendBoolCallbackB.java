/*
 * Reads a state's current value and passes it to a one-argument callback, as a coroutine body.
 * invoke makes a fresh copy through create, runs its body at once and returns Unit. The body never
 * returns the suspended marker, so it finishes within that call.
 */
package app.home.ui;

import app.coroutines.CoroutineScope;
import app.playlist.ui.NavigationScreens;
import coroutines.Continuation;
import functions.Function1;
import functions.Function2;
import intrinsics.CoroutineSingletons;
import model2.Unit;
import runtime.MutableStateImpl;
import runtime.StateValue;
import suspending.SuspendLambda;

public final class SuspendBoolCallbackB extends SuspendLambda implements Function2 {
    public final Function1 callback;
    public final StateValue state;

    public SuspendBoolCallbackB(Function1 callback, MutableStateImpl state, Continuation continuation) {
        super(2, continuation);
        this.callback = callback;
        this.state = state;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // This cast holds, because the final field is only set by the constructor, which takes a
        // MutableStateImpl.
        MutableStateImpl mutableState = (MutableStateImpl) this.state;
        return new SuspendBoolCallbackB(this.callback, mutableState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SuspendBoolCallbackB create = (SuspendBoolCallbackB) this.create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        create.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // The callback runs only if throwIfFailed returns normally for the resume result; the
        // state value is then passed on uncast.
        NavigationScreens.throwIfFailed(result);
        this.callback.invoke(this.state.getValue());
        return Unit.INSTANCE;
    }
}
