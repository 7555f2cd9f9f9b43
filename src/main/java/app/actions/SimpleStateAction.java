/*
 * Applies one fixed write to a single Compose state, selected by caseId. The writes include tab
 * switches to HOME, SETTINGS or YOUTUBE, visibility changes through HomeScreenContent helpers,
 * view-mode choices, a counter increment, Boolean toggles and resets, and a run of cases that
 * clear the state to null. Reads cast directly, so the holder must carry the type its case
 * expects. Case 15 needs a Number, and cases 17 and 22 need a non-null Boolean. Many ids repeat
 * the same effect.
 */
package app.actions;

import androidx.compose.runtime.MutableState;

import app.home.sections.MainTab;
import app.playlist.ui.ViewMode;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SimpleStateAction implements Function0 {

    public final int caseId;

    public final MutableState state;

    public SimpleStateAction(MutableState state, int caseId) {
        this.caseId = caseId;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.caseId) {
            // Ids 0, 2 and 8 go to HOME; ids 6, 9 and 14 go to SETTINGS; id 12 goes to YOUTUBE.
            case 0: {
                this.state.setValue(MainTab.HOME);
                break;
            }
            case 1: {
                // Ids 1, 7, 10 and 13 open the dialog; ids 3 and 4 show the banner; id 5 opens the
                // menu.
                HomeScreenContent.setDialogVisible(this.state, true);
                break;
            }
            case 2: {
                this.state.setValue(MainTab.HOME);
                break;
            }
            case 3: {
                HomeScreenContent.setBannerVisible(this.state, true);
                break;
            }
            case 4: {
                HomeScreenContent.setBannerVisible(this.state, true);
                break;
            }
            case 5: {
                HomeScreenContent.setMenuVisible(this.state, true);
                break;
            }
            case 6: {
                this.state.setValue(MainTab.SETTINGS);
                break;
            }
            case 7: {
                HomeScreenContent.setDialogVisible(this.state, true);
                break;
            }
            case 8: {
                this.state.setValue(MainTab.HOME);
                break;
            }
            case 9: {
                this.state.setValue(MainTab.SETTINGS);
                break;
            }
            case 10: {
                HomeScreenContent.setDialogVisible(this.state, true);
                break;
            }
            case 11: {
                // Id 11 is the only case that writes true directly.
                this.state.setValue(true);
                break;
            }
            case 12: {
                this.state.setValue(MainTab.YOUTUBE);
                break;
            }
            case 13: {
                HomeScreenContent.setDialogVisible(this.state, true);
                break;
            }
            case 14: {
                this.state.setValue(MainTab.SETTINGS);
                break;
            }
            case 15: {
                // Reads the current count and stores it plus one, so 2 becomes 3. The value passes
                // through intValue first, so a wider number is narrowed to int, and
                // Integer.MAX_VALUE wraps to Integer.MIN_VALUE.
                this.state.setValue(((Number) this.state.getValue()).intValue() + 1);
                break;
            }
            case 16: {
                this.state.setValue(null);
                break;
            }
            case 17: {
                // Flips the stored Boolean, so true becomes false; a null value throws on
                // unboxing. Case 22 does the same.
                this.state.setValue(!((Boolean)this.state.getValue()));
                break;
            }
            case 18: {
                this.state.setValue(false);
                break;
            }
            case 19: {
                // Cases 19 to 21 choose GRID, LIST or THREE_PANE, each overwriting whatever mode
                // was set.
                this.state.setValue(ViewMode.GRID);
                break;
            }
            case 20: {
                this.state.setValue(ViewMode.LIST);
                break;
            }
            case 21: {
                this.state.setValue(ViewMode.THREE_PANE);
                break;
            }
            case 22: {
                this.state.setValue(!((Boolean)this.state.getValue()));
                break;
            }
            case 23: {
                this.state.setValue(false);
                break;
            }
            case 24: {
                // Ids 16, 24 to 28 and every unlisted id clear the state to null; ids 18 and 23
                // write false instead.
                this.state.setValue(null);
                break;
            }
            case 25: {
                this.state.setValue(null);
                break;
            }
            case 26: {
                this.state.setValue(null);
                break;
            }
            case 27: {
                this.state.setValue(null);
                break;
            }
            case 28: {
                this.state.setValue(null);
                break;
            }
            default: {
                this.state.setValue(null);
            }
        }
        return Unit.INSTANCE;
    }
}
