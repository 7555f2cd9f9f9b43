/*
 * Coroutine body that copies a fixed index into a selection state, but only while a focus flag is
 * true. Each launch goes through create, which builds a new instance from the captured index and
 * states, and invoke then runs invokeSuspend directly. Nothing in the body suspends, so the write
 * happens during that first call.
 */
package app.playlist.ui;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class IndexUpdateCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final State $focused$delegate;
    public final MutableState $selectedIndex$delegate;
    public final int $value;

    /**
     * The first state is the focus flag and the second the selection target; create casts the
     * focus field back to MutableState, which holds because only a MutableState can enter here.
     */
    public IndexUpdateCoroutine(int num, MutableState mutableState, MutableState mutableState2, Continuation continuation) {
        super(2, continuation);
        this.$value = num;
        this.$focused$delegate = mutableState;
        this.$selectedIndex$delegate = mutableState2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new IndexUpdateCoroutine(this.$value, (MutableState) this.$focused$delegate, this.$selectedIndex$delegate, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope obj, Continuation<? super Unit> obj2) {
        IndexUpdateCoroutine indexUpdateCoroutine = (IndexUpdateCoroutine) create(obj, obj2);
        Unit unit = Unit.INSTANCE;
        indexUpdateCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Example: with $value 3, a true focus flag sets the selection to 3; a false one leaves
        // whatever index was there.
        if (((Boolean) this.$focused$delegate.getValue()).booleanValue()) {
            this.$selectedIndex$delegate.setValue(Integer.valueOf(this.$value));
            return Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }
}
