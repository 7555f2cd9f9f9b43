/*
 * Resets a pair of Compose states to fixed values, one pair per caseId. Visibility flags are
 * changed through HomeScreenContent helpers or set directly. Text filter pairs go back to "All"
 * and an empty string. The source-type cases pick M3U or STREAM and clear the second state. The
 * default turns the first state off and nulls the second. Cases 3, 4 and 7 write identical values
 * and differ only in which caller holds the states.
 */
package app.actions;

import androidx.compose.runtime.MutableState;

import app.playlist.ui.SourceType;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetFilterAction implements Function0 {

    public final int caseId;

    public final MutableState state1;

    public final MutableState state2;

    public ResetFilterAction(MutableState state1, MutableState state2, int caseId) {
        this.caseId = caseId;
        this.state1 = state1;
        this.state2 = state2;
    }

    @Override
    public final Object invoke() {
        // Each case writes a fixed value type into state1 and state2, so the states must accept
        // Boolean, String or SourceType as the case requires.
        switch (this.caseId) {
            case 0: {
                // Case 0 turns state1 on and hides the dialog held by state2 in one call.
                this.state1.setValue(true);
                HomeScreenContent.setDialogVisible(this.state2, false);
                break;
            }
            case 1: {
                HomeScreenContent.setBannerVisible(this.state1, false);
                this.state2.setValue(false);
                break;
            }
            case 2: {
                this.state1.setValue(false);
                HomeScreenContent.setSectionVisible(this.state2, true);
                break;
            }
            case 3: {
                // Same "All" and empty-string pair as cases 4 and 7, so state1 must take a String
                // here.
                this.state1.setValue("All");
                this.state2.setValue("");
                break;
            }
            case 4: {
                this.state1.setValue("All");
                this.state2.setValue("");
                break;
            }
            case 5: {
                // Picking a source type also clears state2 to null, so the second state starts
                // empty under the new type.
                this.state1.setValue(SourceType.M3U);
                this.state2.setValue(null);
                break;
            }
            case 6: {
                this.state1.setValue(SourceType.STREAM);
                this.state2.setValue(null);
                break;
            }
            case 7: {
                this.state1.setValue("All");
                this.state2.setValue("");
                break;
            }
            default: {
                this.state1.setValue(false);
                this.state2.setValue(null);
            }
        }
        return Unit.INSTANCE;
    }
}
