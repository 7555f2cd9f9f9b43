/*
 * Coroutine body that keeps the current tab valid when the YouTube section is off. If the
 * YouTubeConfig read from youTubeConfigFlow is disabled or hides its section, and the current
 * screen is YOUTUBE, the screen moves to HOME. Any other tab is left unchanged. Each launch checks
 * once with no suspension, so only config changes that are followed by a new launch take effect.
 */
package app.actions;

import Q.Y0;
import Q.d0_2;

import app.home.sections.MainTab;
import app.playlist.ui.NavigationScreens;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import com.ralretia.player.data.models.YouTubeConfig;

public final class YouTubeSectionCoroutine extends SuspendLambda implements Function2 {

    public final Y0 youTubeConfigFlow;

    public final d0_2 currentScreen;

    public YouTubeSectionCoroutine(d0_2 youTubeConfigFlow,
            d0_2 currentScreen, Continuation continuation) {
        super(2, continuation);
        this.youTubeConfigFlow = youTubeConfigFlow;
        this.currentScreen = currentScreen;
    }

    @Override
    public final Continuation create(Object result, Continuation continuation) {
        // create passes the stored fields into a new instance, so every launch reads the same two
        // holders.
        d0_2 mutableState = this.currentScreen;
        return new YouTubeSectionCoroutine((d0_2) this.youTubeConfigFlow, mutableState, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Builds a fresh instance with create and runs its body immediately, returning Unit.
        YouTubeSectionCoroutine coroutine = (YouTubeSectionCoroutine) create((CoroutineScope) p1, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coref = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed resume result before any state is read.
        NavigationScreens.throwIfFailed(result);
        // Either switch off is enough: enabled true with showSection false still sends a YOUTUBE
        // screen to HOME.
        if (!((YouTubeConfig)this.youTubeConfigFlow.getValue()).getEnabled()
            || !((YouTubeConfig)this.youTubeConfigFlow.getValue()).getShowSection()) {
            MainTab screen = (MainTab) this.currentScreen.getValue();
            MainTab tab = MainTab.YOUTUBE;
            if (screen == tab) {
                this.currentScreen.setValue(MainTab.HOME);
            }
        }
        return Unit.INSTANCE;
    }
}
