/*
 * Coroutine body that runs the resolver's benchmarkIfDue check, refreshes the DNS-related states
 * through SettingsComponents.refreshDnsState and then writes false to a fifth state.
 * LaunchGuardAction passes its in-progress flag as that fifth state, so this false is what lets
 * the next click start a new run. Each launch builds a fresh instance through create, and invoke
 * runs the body at once.
 */
package app.playlist.ui;

import androidx.compose.runtime.MutableState;
import app.dns.SmartDnsResolver;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ResetStateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState $item$delegate;
    public final MutableState $modifier$delegate;
    public final MutableState $onAction$delegate;
    public final MutableState $onSecondary$delegate;
    public final MutableState $state$delegate;
    public final SmartDnsResolver $view;

    /**
     * The first four states go to refreshDnsState in this order; the fifth is only written, with
     * false, at the end of the body.
     */
    public ResetStateCoroutine(SmartDnsResolver smartDnsResolver, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, Continuation continuation) {
        super(2, continuation);
        this.$view = smartDnsResolver;
        this.$item$delegate = mutableState;
        this.$onAction$delegate = mutableState2;
        this.$onSecondary$delegate = mutableState3;
        this.$modifier$delegate = mutableState4;
        this.$state$delegate = mutableState5;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ResetStateCoroutine(this.$view, this.$item$delegate, this.$onAction$delegate, this.$onSecondary$delegate, this.$modifier$delegate, this.$state$delegate, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ResetStateCoroutine resetStateCoroutine = (ResetStateCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        resetStateCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        SmartDnsResolver.benchmarkIfDue(this.$view);
        SettingsComponents.refreshDnsState(this.$view, this.$item$delegate, this.$onAction$delegate, this.$onSecondary$delegate, this.$modifier$delegate);
        // Written only after both calls return; if either throws, the flag keeps its true value
        // and the guard in LaunchGuardAction keeps blocking new runs.
        this.$state$delegate.setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
