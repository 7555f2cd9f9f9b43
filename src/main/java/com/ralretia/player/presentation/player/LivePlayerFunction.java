package com.ralretia.player.presentation.player;

import kotlin.jvm.functions.Function1;

import com.ralretia.player.data.models.MediaItem;

public final class LivePlayerFunction implements Function1<Object, Object> {
    public final int id;
    public final BoxoLivePlayerActivity activity;

    public LivePlayerFunction(BoxoLivePlayerActivity boxoLivePlayerActivity, int id) {
        this.id = id;
        this.activity = boxoLivePlayerActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // The argument is cast per id: a MediaItem for 0, and a category String for the rest.
        // Passing the other type throws ClassCastException; null passes the cast unchanged.
        switch (this.id) {
            case 0:
                return BoxoLivePlayerActivity.onChannelPicked(this.activity, (MediaItem) obj);
            case 1:
                return BoxoLivePlayerActivity.onCategorySelectedAndScroll(this.activity, (String) obj);
            default:
                return BoxoLivePlayerActivity.onCategoryPicked(this.activity, (String) obj);
        }
    }
}
