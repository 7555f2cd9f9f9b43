package com.ralretia.player.core;

import app.playlist.ui.d1_2;

/**
 * A coroutine body that only passes its input to d1_2.o and then completes with the unit value.
 */
public final class SuspendNoOp extends A2.j_2 implements G2.e_2 {
    public SuspendNoOp(int i, y2.d_2 completion) {
        super(i, completion);
    }

    @Override
    public final y2.d_2 create(Object obj, y2.d_2 completion) {
        // Always creates the copy with 2, whatever the original was given. The receiver obj is
        // ignored.
        return new SuspendNoOp(2, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SuspendNoOp suspendNoOp = (SuspendNoOp) create((O2.y_2) obj, (y2.d_2) obj2);
        u2.p_2 unit = u2.p_2.a;
        // The body never suspends, so invoke runs it to completion, discards its result and
        // returns unit.
        suspendNoOp.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        z2.a_2 coroutineSingletons = z2.a_2.COROUTINE_SUSPENDED;
        d1_2.o(obj);
        return u2.p_2.a;
    }
}
