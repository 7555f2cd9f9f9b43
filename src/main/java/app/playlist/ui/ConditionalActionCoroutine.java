/*
 * Coroutine body that checks a boolean state and invokes a stored callback only when that state
 * reads true. create copies both captured values into a fresh instance for each launch, and invoke
 * runs that instance's invokeSuspend at once. The body has no suspension point, so the whole check
 * finishes within that first call.
 */
package app.playlist.ui;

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

public final class ConditionalActionCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final State $visible$delegate;
    public final Function0 $watchedState;

    /**
     * The callback comes first and the state second here, the reverse of the field order; create
     * passes them back in this same order.
     */
    public ConditionalActionCoroutine(Function0 function0, MutableState mutableState, Continuation continuation) {
        super(2, continuation);
        this.$visible$delegate = mutableState;
        this.$watchedState = function0;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ConditionalActionCoroutine(this.$watchedState, (MutableState) this.$visible$delegate, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ConditionalActionCoroutine conditionalActionCoroutine = (ConditionalActionCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        conditionalActionCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Reads the state when the body runs, not when the coroutine was built; a false value
        // leaves the callback uncalled.
        if (((Boolean) this.$visible$delegate.getValue()).booleanValue()) {
            this.$watchedState.invoke();
            return Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }
}
