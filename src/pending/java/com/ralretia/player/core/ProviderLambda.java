package com.ralretia.player.core;

import com.ralretia.player.presentation.player.BoxoDialogUtils;

import java.util.concurrent.TimeUnit;

/**
 * No-argument factory chosen by $r8$classId. Id 0 returns unit, 1 builds a new Y2.B_2, 2 returns
 * AppThemes.cinematicColors, and any other id returns BoxoDialogUtils.getUnit().
 */
public final class ProviderLambda implements G2.a_2 {
    public final int $r8$classId;

    public ProviderLambda(int i) {
        this.$r8$classId = i;
    }

    @Override
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                return u2.p_2.a;
            case 1:
                // Each call makes a fresh builder: it passes 1800 milliseconds to both a and b,
                // sets h and i to true, and attaches a new CachingDns.
                Y2.A_2 builder = new Y2.A_2();
                TimeUnit timeUnit = TimeUnit.MILLISECONDS;
                builder.a(1800L, timeUnit);
                builder.b(1800L, timeUnit);
                builder.h = true;
                builder.i = true;
                builder.k = new CachingDns();
                return new Y2.B_2(builder);
            case 2:
                return AppThemes.cinematicColors;
            default:
                return BoxoDialogUtils.getUnit();
        }
    }
}
