/*
 * Single-argument callback for the live player that forwards a picked channel or category name to
 * BoxoLivePlayerActivity, and every branch returns Unit.
 */
package com.ralretia.player.presentation.player;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import com.ralretia.player.data.models.MediaItem;

public final class LivePlayerFunction implements Function1<Object, Unit> {
    public final int id;
    public final BoxoLivePlayerActivity activity;

    public LivePlayerFunction(BoxoLivePlayerActivity boxoLivePlayerActivity, int id) {
        this.id = id;
        this.activity = boxoLivePlayerActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Unit invoke(Object obj) {
        // Id 0 expects a MediaItem and the other ids expect a String, and the wrong type fails at
        // the cast before the activity is called. Id 1 goes to onCategorySelectedAndScroll, while
        // 2 and above only go to onCategoryPicked.
        switch (this.id) {
            case 0:
                BoxoLivePlayerActivity.onChannelPicked(this.activity, (MediaItem) obj);
                return Unit.INSTANCE;
            case 1:
                BoxoLivePlayerActivity.onCategorySelectedAndScroll(this.activity, (String) obj);
                return Unit.INSTANCE;
            default:
                BoxoLivePlayerActivity.onCategoryPicked(this.activity, (String) obj);
                return Unit.INSTANCE;
        }
    }
}
