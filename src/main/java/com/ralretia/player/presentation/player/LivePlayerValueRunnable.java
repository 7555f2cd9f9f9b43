/*
 * Runnable that carries an activity and an int position into one of ten focus or scroll helpers.
 * The position is fixed when the runnable is built and is read only when it runs.
 */
package com.ralretia.player.presentation.player;

public final class LivePlayerValueRunnable implements Runnable {
    public final int id;
    public final BoxoLivePlayerActivity activity;
    public final int position;

    /**
     * Position comes before id here, the reverse of the field order. Swapping the two ints still
     * compiles but sends the wrong position to the wrong helper.
     */
    public LivePlayerValueRunnable(BoxoLivePlayerActivity boxoLivePlayerActivity, int position, int id) {
        this.id = id;
        this.activity = boxoLivePlayerActivity;
        // The position is captured once, so if the list changes before run, the helper still
        // receives the old index.
        this.position = position;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.id) {
            // Ids 0 and 1 call the helpers of BoxoLivePlayerEpgUpdate.kt, not the activity. Ids 2 to 8 go to the activity, and 9 or any other value goes to
            // focusEpgItemWithDelay.
            case 0:
                BoxoLivePlayerEpgUpdateKt.focusEpgItem(this.activity, this.position);
                return;
            case 1:
                BoxoLivePlayerEpgUpdateKt.scrollEpgToPosition(this.activity, this.position);
                return;
            case 2:
                // This shares its name with the id 0 helper but lives on the activity. The two
                // focusEpgItem methods are separate, and only the id chooses between them.
                BoxoLivePlayerActivity.focusEpgItem(this.activity, this.position);
                return;
            case 3:
                BoxoLivePlayerActivity.scrollChannelDrawer(this.activity, this.position);
                return;
            case 4:
                BoxoLivePlayerActivity.focusChannelItem(this.activity, this.position);
                return;
            case 5:
                BoxoLivePlayerActivity.focusEpgItemAfterScroll(this.activity, this.position);
                return;
            case 6:
                BoxoLivePlayerActivity.focusChannelDrawerItem(this.activity, this.position);
                return;
            case 7:
                BoxoLivePlayerActivity.focusCategoryItem(this.activity, this.position);
                return;
            case 8:
                BoxoLivePlayerActivity.focusEpgItemDeferred(this.activity, this.position);
                return;
            default:
                BoxoLivePlayerActivity.focusEpgItemWithDelay(this.activity, this.position);
                return;
        }
    }
}
