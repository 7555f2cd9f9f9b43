/*
 * Two reset handlers over three Compose states, chosen by caseId. Case 0 hides a section and a
 * banner through HomeScreenContent helpers and writes false to the third state. Any other case
 * clears a Boolean flag and the selected item, but only when the first state does not read true.
 */
package app.actions;

import androidx.compose.runtime.MutableState;

import app.playlist.ui.Theme5HomeScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ClearSelectionAction implements Function0 {

    public final int caseId;

    public final MutableState isLoading;

    public final MutableState errorMessage;

    public final MutableState selectedItem;

    public ClearSelectionAction(MutableState isLoading, MutableState errorMessage, MutableState selectedItem, int caseId) {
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
                selectedItem.setValue(false);
                break;
            }
            default: {
                // An early exit here leaves errorMessage and selectedItem unchanged whenever
                // isLoading reads true.
                if (Theme5HomeScreenKt.readBooleanState(this.isLoading)) break;
                this.errorMessage.setValue(false);
                this.selectedItem.setValue(null);
            }
        }
        return Unit.INSTANCE;
    }
}
