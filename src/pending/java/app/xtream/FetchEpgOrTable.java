package app.xtream;

import A2.j_2;

import G2.e_2;

import O2.y_2;

import app.playlist.ui.NavigationScreens;

import java.util.ArrayList;

import u2.p_2;

import y2.d_2;

import z2.a_2;

public final class FetchEpgOrTable extends j_2 implements e_2 {

    public final String streamId;
    public final XtreamClient api;

    public FetchEpgOrTable(XtreamClient api, String streamId, d_2 continuation) {
        super(2, continuation);
        this.api = api;
        this.streamId = streamId;
    }

    @Override
    public final d_2 create(Object obj, d_2 continuation) {
        return new FetchEpgOrTable(api, streamId, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object completion) {
        return ((FetchEpgOrTable) create((y_2) obj, (d_2) completion)).invokeSuspend(p_2.a);
    }

    /**
     * Returns the first non-empty table. If both are empty, it returns the empty get_short_epg
     * result.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
        NavigationScreens.throwIfFailed(obj);
        XtreamClient api = this.api;
        String streamId = this.streamId;
        // get_simple_data_table is tried first with a null last argument. get_short_epg with 50 is
        // tried only if that result is empty.
        ArrayList table = XtreamClient.fetchEpg(api, "get_simple_data_table", streamId, null);
        if (table.isEmpty()) {
            table = XtreamClient.fetchEpg(api, "get_short_epg", streamId, 50);
        }
        return table;
    }
}
