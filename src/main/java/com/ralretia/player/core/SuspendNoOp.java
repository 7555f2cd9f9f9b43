/*
 * Supplies a two-argument coroutine lambda. create builds a fresh instance for each continuation,
 * and invoke runs that instance's body once, synchronously, then returns the unit value whatever
 * the body returned.
 */
package com.ralretia.player.core;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * A coroutine body that only passes its input to throwOnFailure and then completes with the unit value.
 */
public final class SuspendNoOp extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The arity i goes to SuspendLambda, and create always passes 2 to match the two-argument
     * invoke.
     */
    public SuspendNoOp(int i, Continuation completion) {
        super(i, completion);
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new SuspendNoOp(2, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a CoroutineScope and the second a Continuation, or the casts
        // throw ClassCastException. The new instance is resumed directly with Unit, so
        // throwOnFailure never sees a failure on this path.
        SuspendNoOp suspendNoOp = (SuspendNoOp) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        suspendNoOp.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // throwOnFailure rethrows only when obj is a failed Result, which can happen only if the
        // lambda is resumed some other way.
        ResultKt.throwOnFailure(obj);
        return Unit.INSTANCE;
    }
}
