package app.actions;

import Q.d0_2;

import app.playlist.ui.Theme5HomeScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Case 0 hides and resets; any other id clears the error flag and selection unless loading is in
 * progress.
 */
public final class ClearSelectionAction implements Function0 {

    public final int caseId;

    public final d0_2 isLoading;

    public final d0_2 errorMessage;

    public final d0_2 selectedItem;

    public ClearSelectionAction(d0_2 isLoading, d0_2 errorMessage, d0_2 selectedItem, int caseId) {
        this.caseId = caseId;
        this.isLoading = isLoading;
        this.errorMessage = errorMessage;
        this.selectedItem = selectedItem;
    }

    @Override
    public final Object invoke() {
        switch (this.caseId) {
            case 0: {
                HomeScreenContent.setSectionVisible(this.isLoading, false);
                HomeScreenContent.setBannerVisible(this.errorMessage, false);
                // This state receives a Boolean here, so in case 0 it must accept one.
                selectedItem.setValue(false);
                break;
            }
            default: {
                // While loading, the action does nothing at all.
                if (Theme5HomeScreenKt.readBooleanState(this.isLoading)) break;
                this.errorMessage.setValue(false);
                this.selectedItem.setValue(null);
            }
        }
        return Unit.INSTANCE;
    }
}
