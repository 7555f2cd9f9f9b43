/*
 * Coroutine body that runs the resolver's benchmarkIfDue check and then
 * SettingsComponents.refreshDnsState with four captured states. It does the same work as
 * ResetStateCoroutine but clears no busy flag afterward. create makes a fresh instance per launch,
 * and invoke calls invokeSuspend at once and discards its result.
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

public final class RefreshPlaylistCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState $item$delegate;
    public final MutableState $onAction$delegate;
    public final MutableState $onSecondary$delegate;
    public final MutableState $modifier$delegate;
    public final SmartDnsResolver $view;

    /**
     * The four states reach refreshDnsState in constructor order.
     */
    public RefreshPlaylistCoroutine(SmartDnsResolver smartDnsResolver, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, Continuation continuation) {
        super(2, continuation);
        this.$view = smartDnsResolver;
        this.$item$delegate = mutableState;
        this.$onAction$delegate = mutableState2;
        this.$onSecondary$delegate = mutableState3;
        this.$modifier$delegate = mutableState4;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RefreshPlaylistCoroutine(this.$view, this.$item$delegate, this.$onAction$delegate, this.$onSecondary$delegate, this.$modifier$delegate, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        RefreshPlaylistCoroutine refreshPlaylistCoroutine = (RefreshPlaylistCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        refreshPlaylistCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure instead of running the body.
        ResultKt.throwOnFailure(obj);
        // Both are plain, non-suspending calls, so they run one after the other on whatever thread
        // the launching scope dispatches to, and refreshDnsState starts only after benchmarkIfDue
        // has returned.
        SmartDnsResolver.benchmarkIfDue(this.$view);
        SettingsComponents.refreshDnsState(this.$view, this.$item$delegate, this.$onAction$delegate, this.$onSecondary$delegate, this.$modifier$delegate);
        return Unit.INSTANCE;
    }
}
