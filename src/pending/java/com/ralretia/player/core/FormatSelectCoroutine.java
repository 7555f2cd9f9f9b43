/*
 * Coroutine body that passes a chosen LiveStreamFormat to the stored callback and then completes.
 * create copies the callback and the format into a new instance for the given continuation, and
 * invoke runs that instance at once.
 */
package com.ralretia.player.core;

import com.ralretia.player.data.models.LiveStreamFormat;

import app.playlist.ui.d1_2;

public final class FormatSelectCoroutine extends A2.j_2 implements G2.e_2 {
    public final G2.c_2 $tmp0;
    public final LiveStreamFormat $value;

    public FormatSelectCoroutine(P2.d_2 onFormatSelected, LiveStreamFormat liveStreamFormat, y2.d_2 completion) {
        super(2, completion);
        this.$tmp0 = onFormatSelected;
        this.$value = liveStreamFormat;
    }

    @Override
    public final y2.d_2 create(Object obj, y2.d_2 completion) {
        // Copying $value into each new instance means every run sends the format chosen at
        // construction.
        LiveStreamFormat liveStreamFormat = this.$value;
        return new FormatSelectCoroutine((P2.d_2) this.$tmp0, liveStreamFormat, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be an O2.y_2 and the second a y2.d_2, or the casts throw
        // ClassCastException.
        FormatSelectCoroutine formatSelectCoroutine = (FormatSelectCoroutine) create((O2.y_2) obj, (y2.d_2) obj2);
        u2.p_2 unit = u2.p_2.a;
        formatSelectCoroutine.invokeSuspend(unit);
        // invokeSuspend's return value is dropped, and invoke always returns u2.p_2.a.
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        z2.a_2 coroutineSingletons = z2.a_2.COROUTINE_SUSPENDED;
        d1_2.o(obj);
        this.$tmp0.invoke(this.$value);
        return u2.p_2.a;
    }
}
