/*
 * Settings callback that flips a boolean preference by reading its current value from a state and
 * writing the opposite through the view model's ContentRepository. Id 0 handles hiding adult
 * content and any other id handles history.
 */
package app.playlist.ui;

import androidx.compose.runtime.State;
import app.viewmodel.HomeViewModel;
import com.ralretia.player.data.repository.ContentRepository;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ToggleSettingAction implements Function0<Unit> {
    public final int $r8$classId;
    public final State $hideAdults$delegate;
    public final HomeViewModel $repository;

    public ToggleSettingAction(HomeViewModel homeViewModel, State mutableState, int i) {
        this.$r8$classId = i;
        this.$repository = homeViewModel;
        this.$hideAdults$delegate = mutableState;
    }

    @Override
    public final Unit invoke() {
        Unit unit = Unit.INSTANCE;
        HomeViewModel homeViewModel = this.$repository;
        State stateValue = this.$hideAdults$delegate;
        switch (this.$r8$classId) {
            case 0:
                // Only the repository is told; the state read here changes only if something
                // outside this callback updates it, and with no repository nothing changes at all.
                boolean z = !((Boolean) stateValue.getValue()).booleanValue();
                ContentRepository contentRepository = homeViewModel.contentRepository;
                if (contentRepository != null) {
                    contentRepository.setHideAdultContent(z);
                }
                return unit;
            default:
                boolean z2 = !((Boolean) stateValue.getValue()).booleanValue();
                // The view model's history state is set first, so the new value shows even when
                // contentRepository is null.
                homeViewModel.historyEnabledState.setValue(Boolean.valueOf(z2));
                ContentRepository contentRepository2 = homeViewModel.contentRepository;
                if (contentRepository2 != null) {
                    contentRepository2.setHistoryEnabled(z2);
                }
                return unit;
        }
    }
}
