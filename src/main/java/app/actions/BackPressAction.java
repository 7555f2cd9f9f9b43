/*
 * Handles a back press as a priority ladder over shared Compose states: the first open layer in a
 * fixed order is closed and nothing else changes, so repeated presses peel layers one at a time.
 * The order is search, settings, filter, selected media item, selection mode, menu, then the
 * current tab. Once every layer is closed and the tab is already HOME, the press opens search. The
 * constructor only stores the caller's holders, so each write here reaches every composable that
 * reads the same holders.
 */
package app.actions;

import androidx.compose.runtime.State;
import androidx.compose.runtime.MutableState;

import app.home.sections.MainTab;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.List;

public final class BackPressAction implements Function0 {

    public final MutableState isSearchVisible;

    public final MutableState isSettingsVisible;

    public final MutableState isFilterVisible;

    public final MutableState selectedMediaItem;

    public final MutableState isSelectionMode;

    public final State selectedItems;

    public final MutableState isMenuOpen;

    public final MutableState currentScreen;

    public BackPressAction(MutableState isSearchVisible,
            MutableState isSettingsVisible,
            MutableState isFilterVisible,
            MutableState selectedMediaItem,
            MutableState isSelectionMode,
            MutableState selectedItems,
            MutableState isMenuOpen,
            MutableState currentScreen) {
        this.isSearchVisible = isSearchVisible;
        this.isSettingsVisible = isSettingsVisible;
        this.isFilterVisible = isFilterVisible;
        this.selectedMediaItem = selectedMediaItem;
        this.isSelectionMode = isSelectionMode;
        this.selectedItems = selectedItems;
        this.isMenuOpen = isMenuOpen;
        this.currentScreen = currentScreen;
    }

    @Override
    public final Object invoke() {
        // Each Boolean holder is cast and unboxed directly, so it must hold a non-null Boolean; a
        // null would throw here.
        if ((Boolean) this.isSearchVisible.getValue()) {
            this.isSearchVisible.setValue(false);
        } else if ((Boolean) this.isSettingsVisible.getValue()) {
            this.isSettingsVisible.setValue(false);
        } else if ((Boolean) this.isFilterVisible.getValue()) {
            this.isFilterVisible.setValue(false);
        } else if (this.selectedMediaItem.getValue() != null) {
            this.selectedMediaItem.setValue(null);
        } else if ((Boolean) this.isSelectionMode.getValue()) {
            this.isSelectionMode.setValue(false);
        } else if ((Boolean) this.isMenuOpen.getValue()) {
            this.isMenuOpen.setValue(false);
        } else if (this.currentScreen.getValue() != MainTab.HOME) {
            this.currentScreen.setValue(MainTab.HOME);
        } else {
            this.isSearchVisible.setValue(true);
        }
        return Unit.INSTANCE;
    }
}
