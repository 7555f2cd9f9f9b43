/*
 * Callback that closes the current activity together with the activities below it in the task that
 * share its affinity, via Activity.finishAffinity. Every branch of the $r8$classId switch does the
 * same thing, so the id passed to the constructor changes nothing in the result.
 */
package app.playlist.ui;

import android.app.Activity;
import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FinishAffinityAction implements Function0 {
    public final int $r8$classId;
    public final Context $context;

    public FinishAffinityAction(Context context, int i) {
        this.$r8$classId = i;
        this.$context = context;
    }

    @Override
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                Context context = this.$context;
                // A Context that is not an Activity, such as an application context, makes the
                // call a no-op that still returns Unit.
                Activity activity = context instanceof Activity ? (Activity) context : null;
                if (activity != null) {
                    activity.finishAffinity();
                }
                return Unit.INSTANCE;
            case 1:
                Context context2 = this.$context;
                Activity activity2 = context2 instanceof Activity ? (Activity) context2 : null;
                if (activity2 != null) {
                    activity2.finishAffinity();
                }
                return Unit.INSTANCE;
            case 2:
                Context context3 = this.$context;
                Activity activity3 = context3 instanceof Activity ? (Activity) context3 : null;
                if (activity3 != null) {
                    activity3.finishAffinity();
                }
                return Unit.INSTANCE;
            default:
                Context context4 = this.$context;
                Activity activity4 = context4 instanceof Activity ? (Activity) context4 : null;
                if (activity4 != null) {
                    activity4.finishAffinity();
                }
                return Unit.INSTANCE;
        }
    }
}
