/*
 * Maps LiveStreamFormat ordinals to case numbers: HLS gives 1, MPEG_TS gives 2 and AUTO gives 3.
 * Any other ordinal, or a constant missing at run time, keeps 0.
 */
package com.ralretia.player.core;

import com.ralretia.player.data.models.LiveStreamFormat;

public abstract class LiveStreamFormatSwitchMap {
    public static final int[] $SwitchMap$com$ralretia$player$data$models$LiveStreamFormat;

    static {
        // The length follows LiveStreamFormat.values(), so the table always has a slot for every
        // ordinal.
        int[] iArr = new int[LiveStreamFormat.values().length];
        try {
            iArr[LiveStreamFormat.HLS.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[LiveStreamFormat.MPEG_TS.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            iArr[LiveStreamFormat.AUTO.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        $SwitchMap$com$ralretia$player$data$models$LiveStreamFormat = iArr;
    }
}
