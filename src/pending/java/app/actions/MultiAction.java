package app.actions;

import androidx.lifecycle.L;

import app.viewmodel.AccountSyncCoroutine;
import app.viewmodel.HomeViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import com.ralretia.player.MainActivity;
import com.ralretia.player.core.PlaybackRecord;
import com.ralretia.player.data.models.MediaItem;

/**
 * caseId decides both the type of target and the result. Cases 1, 2 and the default return a
 * value, while the others return Unit.
 */
public final class MultiAction implements Function0 {

    public final int caseId;

    public final Object target;

    public MultiAction(int caseId, Object target) {
        this.caseId = caseId;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.caseId) {
            case 0: {
                ((MainActivity) this.target).finishAffinity();
                return Unit.INSTANCE;
            }
            case 1: {
                return ((MediaItem) this.target).getWatchProgressPercent();
            }
            case 2: {
                return ((PlaybackRecord) this.target).getProgressPercent();
            }
            case 3: {
                // Failures from this call are swallowed, so the action always completes.
                try {
                    ((h0.o_2) this.target).b();
                }
                catch (Exception ignored) {
                }

                return Unit.INSTANCE;
            }
            case 4: {
                HomeViewModel viewModel = (HomeViewModel) this.target;
                O2.A_2.t(L.i(viewModel), null, null, new AccountSyncCoroutine(viewModel, null), 3);
                return Unit.INSTANCE;
            }
            default: {
                B.F_2 listState = (B.F_2) this.target;
                int itemCount = listState.g().j;
                B.v_2 visibleItem = (B.v_2) v2.o_2.I(listState.g().g);
                // Whether the visible item index has come within four items of the total count
                int index = (visibleItem != null ? visibleItem.a : 0) + 4;
                return Boolean.valueOf(itemCount > 0 && index >= itemCount);
            }
        }
    }
}
