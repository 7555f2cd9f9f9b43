/*
 * Continuation for XtreamClient.fetchAccount. On resumption it stores the resume value, sets the
 * top bit of label and calls fetchAccount again with itself.
 */
package app.xtream;

import A2.c_2;

import u2.l_2;

import y2.d_2;

import z2.a_2;

public final class ApiCallContinuation extends c_2 {

    public final XtreamClient api;

    public Object result;

    public int label;

    public ApiCallContinuation(XtreamClient api, d_2 continuation) {
        super(continuation);
        this.api = api;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Or-ing in Integer.MIN_VALUE sets only the sign bit and leaves label's lower bits
        // unchanged.
        this.label |= Integer.MIN_VALUE;
        Object account = api.fetchAccount(this);
        a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
        // The suspended marker is returned unchanged; any other account value is wrapped in l_2.
        if (account == coroutineSingletons) {
            return account;
        }
        return new l_2(account);
    }
}
