/*
 * Coroutine body that calls the stored callback with LiveStreamFormat.AUTO and then completes.
 * invoke creates a fresh copy bound to the given continuation and runs it at once.
 */
package com.ralretia.player.core;

import com.ralretia.player.data.models.LiveStreamFormat;

import app.playlist.ui.d1_2;

public final class AutoFormatCoroutine extends A2.j_2 implements G2.e_2 {
    public final G2.c_2 $tmp0;

    public AutoFormatCoroutine(P2.d_2 onFormatSelected, y2.d_2 completion) {
        super(2, completion);
        this.$tmp0 = onFormatSelected;
    }

    @Override
    public final y2.d_2 create(Object obj, y2.d_2 completion) {
        // The copy keeps the same callback, so every run reports AUTO to the same receiver.
        return new AutoFormatCoroutine((P2.d_2) this.$tmp0, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        AutoFormatCoroutine autoFormatCoroutine = (AutoFormatCoroutine) create((O2.y_2) obj, (y2.d_2) obj2);
        u2.p_2 unit = u2.p_2.a;
        autoFormatCoroutine.invokeSuspend(unit);
        // invokeSuspend's return value is dropped, and invoke always returns the unit value
        // u2.p_2.a.
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        z2.a_2 coroutineSingletons = z2.a_2.COROUTINE_SUSPENDED;
        d1_2.o(obj);
        this.$tmp0.invoke(LiveStreamFormat.AUTO);
        return u2.p_2.a;
    }
}
