/*
 * Captures one PlayerUtils.StatusLabel call and replays it with the composer it is invoked with.
 * Of the two ints, changed is ORed with 1 and run through Q.d_2.d0, while flags goes in unchanged
 * as the last argument. The constructor takes changed before flags.
 */
package app.playlist;

import app.ui.main.PlayerUtils;
import com.ralretia.player.core.ThemeTokens;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DownloadActionBinder implements Function2 {
    public final int flags;
    public final int changed;
    public final StatusOptions options;
    public final String path;
    public final int priority;
    public final ThemeTokens source;
    public final String title;

    public DownloadActionBinder(String title, StatusOptions options, int priority, ThemeTokens source, String path, int changed, int flags) {
        this.title = title;
        this.options = options;
        this.priority = priority;
        this.source = source;
        this.path = path;
        this.changed = changed;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Q.n_2 composer = (Q.n_2) composerArg;
        ((Integer) changedArg).intValue();
        // composerArg must be a Q.n_2 and changedArg a non-null Integer, or the casts throw before
        // StatusLabel runs.
        PlayerUtils.StatusLabel(this.title, this.options, this.priority, this.source, this.path, composer, Q.d_2.d0(this.changed | 1), this.flags);
        return Unit.INSTANCE;
    }
}
