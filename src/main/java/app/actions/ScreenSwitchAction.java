/*
 * Maps an actionId to a single write on one Compose state. The write opens or closes a dialog,
 * menu, section or banner through HomeScreenContent helpers, sets a raw Boolean or null, or
 * switches the tab to a MainTab value. Every case writes without checking what the holder held, so
 * the holder's type must suit the case: Boolean for visibility cases, MainTab for tab cases. Many
 * ids share one effect, so the id only records which caller built the instance.
 */
package app.actions;

import androidx.compose.runtime.MutableState;

import app.home.sections.MainTab;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ScreenSwitchAction implements Function0 {

    public final int actionId;

    public final MutableState state;

    /**
     * actionId is fixed at construction; ids outside 0 to 28 fall to the default, which sets HOME.
     */
    public ScreenSwitchAction(MutableState state, int actionId) {
        this.actionId = actionId;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.actionId) {
            // Ids 0, 2, 5, 22 and 27 open the dialog; id 7 closes it.
            case 0: {
                HomeScreenContent.setDialogVisible(this.state, true);
                break;
            }
            case 1: {
                // Ids 1, 4 and 14 open the menu; id 6 closes it.
                HomeScreenContent.setMenuVisible(this.state, true);
                break;
            }
            case 2: {
                HomeScreenContent.setDialogVisible(this.state, true);
                break;
            }
            case 3: {
                // Id 3 shows the section and id 9 hides it.
                HomeScreenContent.setSectionVisible(this.state, true);
                break;
            }
            case 4: {
                HomeScreenContent.setMenuVisible(this.state, true);
                break;
            }
            case 5: {
                HomeScreenContent.setDialogVisible(this.state, true);
                break;
            }
            case 6: {
                HomeScreenContent.setMenuVisible(this.state, false);
                break;
            }
            case 7: {
                HomeScreenContent.setDialogVisible(this.state, false);
                break;
            }
            case 8: {
                // Ids 8, 10 and 23 write a Boolean directly with no helper; id 13 clears the state
                // to null.
                this.state.setValue(false);
                break;
            }
            case 9: {
                HomeScreenContent.setSectionVisible(this.state, false);
                break;
            }
            case 10: {
                this.state.setValue(true);
                break;
            }
            case 11: {
                // Ids 11 and 20 show the banner and id 12 hides it.
                HomeScreenContent.setBannerVisible(this.state, true);
                break;
            }
            case 12: {
                HomeScreenContent.setBannerVisible(this.state, false);
                break;
            }
            case 13: {
                this.state.setValue(null);
                break;
            }
            case 14: {
                HomeScreenContent.setMenuVisible(this.state, true);
                break;
            }
            case 15: {
                // Tab cases come in pairs with the same effect: 15 and 16 LIVE_TV, 17 and 18
                // MOVIES, 19 and 26 SERIES, 21 and 28 SETTINGS, 24 and 25 YOUTUBE.
                this.state.setValue(MainTab.LIVE_TV);
                break;
            }
            case 16: {
                this.state.setValue(MainTab.LIVE_TV);
                break;
            }
            case 17: {
                this.state.setValue(MainTab.MOVIES);
                break;
            }
            case 18: {
                this.state.setValue(MainTab.MOVIES);
                break;
            }
            case 19: {
                this.state.setValue(MainTab.SERIES);
                break;
            }
            case 20: {
                HomeScreenContent.setBannerVisible(this.state, true);
                break;
            }
            case 21: {
                this.state.setValue(MainTab.SETTINGS);
                break;
            }
            case 22: {
                HomeScreenContent.setDialogVisible(this.state, true);
                break;
            }
            case 23: {
                this.state.setValue(true);
                break;
            }
            case 24: {
                this.state.setValue(MainTab.YOUTUBE);
                break;
            }
            case 25: {
                this.state.setValue(MainTab.YOUTUBE);
                break;
            }
            case 26: {
                this.state.setValue(MainTab.SERIES);
                break;
            }
            case 27: {
                HomeScreenContent.setDialogVisible(this.state, true);
                break;
            }
            case 28: {
                this.state.setValue(MainTab.SETTINGS);
                break;
            }
            default: {
                // Any unlisted id, including negative ones, returns to HOME.
                this.state.setValue(MainTab.HOME);
            }
        }
        return Unit.INSTANCE;
    }
}
