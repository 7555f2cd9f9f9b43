/*
 * Click handler that starts background work on a captured coroutine scope only when a guard state
 * allows it, with two variants picked by $r8$classId. Variant 0, built with a SmartDnsResolver,
 * launches ResetStateCoroutine to run a DNS benchmark and refresh. Variant 1, built with a
 * Function2, launches CouponRedeemCoroutine with that function. In both, invoke returns Unit as
 * soon as launch has queued the coroutine, without waiting for it, and the states are handed to
 * the launched coroutine rather than read here beyond the guard.
 */
package app.playlist.ui;

import androidx.compose.runtime.MutableState;
import app.dns.SmartDnsResolver;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class LaunchGuardAction implements Function0 {
    public final int $r8$classId;
    public final Object $continuation;
    public final MutableState $fetching$delegate;
    public final CoroutineScope $prefsFlow;
    public final MutableState $raise$delegate;
    public final MutableState $trigger$delegate;
    public final MutableState $value$delegate;
    public final MutableState $watchSelectedServer$delegate;

    public LaunchGuardAction(CoroutineScope coroutineScope, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, SmartDnsResolver smartDnsResolver) {
        this.$r8$classId = 0;
        this.$prefsFlow = coroutineScope;
        this.$continuation = smartDnsResolver;
        this.$trigger$delegate = mutableState;
        this.$value$delegate = mutableState2;
        this.$raise$delegate = mutableState3;
        this.$fetching$delegate = mutableState4;
        this.$watchSelectedServer$delegate = mutableState5;
    }

    /**
     * Holds the Function2 in $continuation, the same Object field variant 0 uses for the resolver,
     * so the cast in invoke depends on the id this constructor sets.
     */
    public LaunchGuardAction(Function2 function2, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, CoroutineScope contextScope) {
        this.$r8$classId = 1;
        this.$prefsFlow = contextScope;
        this.$trigger$delegate = mutableState;
        this.$value$delegate = mutableState2;
        this.$continuation = function2;
        this.$raise$delegate = mutableState3;
        this.$fetching$delegate = mutableState4;
        this.$watchSelectedServer$delegate = mutableState5;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        CoroutineScope coroutineScope = this.$prefsFlow;
        Object obj = this.$continuation;
        switch (this.$r8$classId) {
            case 0:
                MutableState mutableState = this.$trigger$delegate;
                // Only one refresh runs at a time; the flag is cleared when the coroutine ends.
                if (!((Boolean) mutableState.getValue()).booleanValue()) {
                    // The flag goes true before launch, so a second invoke arriving while the
                    // coroutine is queued or running finds it set and returns without launching.
                    mutableState.setValue(Boolean.TRUE);
                    MutableState mutableState2 = this.$fetching$delegate;
                    MutableState mutableState3 = this.$watchSelectedServer$delegate;
                    SmartDnsResolver smartDnsResolver = (SmartDnsResolver) obj;
                    MutableState mutableState4 = this.$value$delegate;
                    MutableState mutableState5 = this.$raise$delegate;
                    // The trigger state is passed last, where ResetStateCoroutine stores the flag
                    // it sets back to false once refreshDnsState returns; the other four states go
                    // in the order value, raise, fetching, watchSelectedServer.
                    BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ResetStateCoroutine(smartDnsResolver, mutableState4, mutableState5, mutableState2, mutableState3, mutableState, null));
                    return unit;
                }
                return unit;
            default:
                MutableState mutableState6 = this.$trigger$delegate;
                // Launches only when the text in the trigger state is not blank and
                // ComparatorsKt.isTrue reports false for the value state; either check failing
                // makes the action do nothing.
                if (!StringsKt.isBlank((String) mutableState6.getValue())) {
                    MutableState mutableState7 = this.$value$delegate;
                    if (!ComparatorsKt.isTrue(mutableState7)) {
                        MutableState mutableState8 = this.$fetching$delegate;
                        MutableState mutableState9 = this.$watchSelectedServer$delegate;
                        Function2 function2 = (Function2) obj;
                        MutableState mutableState10 = this.$raise$delegate;
                        // The argument order differs from variant 0: value, raise, then the
                        // trigger text, then fetching and watchSelectedServer.
                        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CouponRedeemCoroutine(function2, mutableState7, mutableState10, mutableState6, mutableState8, mutableState9, null));
                    }
                }
                return unit;
        }
    }
}
