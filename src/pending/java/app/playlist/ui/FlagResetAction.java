/*
 * Zero-argument action that updates one held state in a way chosen by kind. Depending on kind it
 * clears the state to null or an empty string, sets or toggles a Boolean, increments an Integer,
 * calls the expand or visibility setters of the movie and series screens, or advances a SortField.
 * Kinds that read the state cast its value, so a value of another type throws ClassCastException
 * on invoke.
 */
package app.playlist.ui;

import app.home.ui.MoviesScreenKt;
import app.home.ui.SeriesScreensKt;

public final class FlagResetAction implements G2.a_2 {
    public final int kind;
    public final Q.d0_2 state;

    public FlagResetAction(Q.d0_2 mutableState, int i) {
        this.kind = i;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        u2.p_2 unit = u2.p_2.a;
        Q.d0_2 mutableState = this.state;
        switch (this.kind) {
            case 0:
                mutableState.setValue(null);
                return unit;
            case 1:
                mutableState.setValue(null);
                return unit;
            case 2:
                mutableState.setValue("");
                return unit;
            case 3:
                // Toggle: a null value throws on unboxing instead of being treated as false.
                mutableState.setValue(!((Boolean) mutableState.getValue()).booleanValue());
                return unit;
            case 4:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 5:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 6: {
                int flags = ScreenDefaults.flags;
                mutableState.setValue(Boolean.FALSE);
                return unit;
            }
            case 7: {
                int flags = ScreenDefaults.flags;
                mutableState.setValue(Boolean.TRUE);
                return unit;
            }
            case 8: {
                int flags = ScreenDefaults.flags;
                mutableState.setValue(Boolean.TRUE);
                return unit;
            }
            case 9: {
                int flags = ScreenDefaults.flags;
                mutableState.setValue(Boolean.TRUE);
                return unit;
            }
            case 10:
                // Example: 3 becomes 4. The sum is unchecked, so Integer.MAX_VALUE wraps to
                // Integer.MIN_VALUE.
                mutableState.setValue(Integer.valueOf(((Number) mutableState.getValue()).intValue() + 1));
                return unit;
            case 11:
                MoviesScreenKt.setExpanded(mutableState, true);
                return unit;
            case 12: {
                // Maps by ordinal: 0 to NAME, 1 to RATING, 2 to ADDED. Any higher ordinal throws
                // G0.e_2 and leaves the state unchanged.
                int ordinal = ((SortField) mutableState.getValue()).ordinal();
                SortField next;
                if (ordinal == 0) {
                    next = SortField.NAME;
                } else if (ordinal == 1) {
                    next = SortField.RATING;
                } else if (ordinal == 2) {
                    next = SortField.ADDED;
                } else {
                    throw new G0.e_2(0);
                }
                mutableState.setValue(next);
                return unit;
            }
            case 13:
                MoviesScreenKt.setExpanded(mutableState, false);
                return unit;
            case 14:
                SeriesScreensKt.setVisible(mutableState, true);
                return unit;
            case 15: {
                // Same mapping as kind 12, kept as its own kind.
                int ordinal2 = ((SortField) mutableState.getValue()).ordinal();
                SortField next2;
                if (ordinal2 == 0) {
                    next2 = SortField.NAME;
                } else if (ordinal2 == 1) {
                    next2 = SortField.RATING;
                } else if (ordinal2 == 2) {
                    next2 = SortField.ADDED;
                } else {
                    throw new G0.e_2(0);
                }
                mutableState.setValue(next2);
                return unit;
            }
            // Every kind from 16 up, and any negative kind, ends here and calls setVisible with
            // false.
            default:
                SeriesScreensKt.setVisible(mutableState, false);
                return unit;
        }
    }
}
