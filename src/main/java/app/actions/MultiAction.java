/*
 * A single Function0 whose caseId picks one of six small jobs over one untyped target. The jobs
 * are: closing the activity's task, reading a progress percentage from a media item or a playback
 * record, requesting focus, launching an account sync, and testing whether a lazy grid is near its
 * end. invoke casts the target without checking, so each caseId must come with the matching target
 * type. Action cases return Unit and query cases return a number or a Boolean.
 */
package app.actions;

import androidx.compose.foundation.lazy.grid.LazyGridItemInfo;
import androidx.compose.foundation.lazy.grid.LazyGridState;
import androidx.compose.ui.focus.FocusRequester;
import androidx.lifecycle.ViewModelKt;

import app.viewmodel.AccountSyncCoroutineKt;
import app.viewmodel.HomeViewModel;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import com.ralretia.player.MainActivity;
import com.ralretia.player.core.PlaybackRecord;
import com.ralretia.player.data.models.MediaItem;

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
                // A focus request can throw when the requester is not yet attached; the exception
                // is swallowed so the click still completes.
                try {
                    ((FocusRequester) this.target).requestFocus();
                }
                catch (Exception ignored) {
                }

                return Unit.INSTANCE;
            }
            case 4: {
                HomeViewModel viewModel = (HomeViewModel) this.target;
                // Launched in viewModelScope, so the sync is tied to the view model's lifetime
                // rather than to the calling composable.
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> AccountSyncCoroutineKt.syncAccount(viewModel, continuation));
                return Unit.INSTANCE;
            }
            default: {
                LazyGridState listState = (LazyGridState) this.target;
                int itemCount = listState.getLayoutInfo().getTotalItemsCount();
                LazyGridItemInfo visibleItem = CollectionsKt.lastOrNull(listState.getLayoutInfo().getVisibleItemsInfo());
                // Whether the visible item index has come within four items of the total count
                int index = (visibleItem != null ? visibleItem.getIndex() : 0) + 4;
                // An empty grid reports false even though the computed index would pass the
                // comparison.
                return Boolean.valueOf(itemCount > 0 && index >= itemCount);
            }
        }
    }
}
