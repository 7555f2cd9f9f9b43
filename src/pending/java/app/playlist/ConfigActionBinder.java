/*
 * Captures the arguments of one ComposeUtils.ProviderOptionCard call and re-issues it each time it
 * is invoked with a Q.n_2 composer. The stored flags get their lowest bit set before going through
 * Q.d_2.d0, while extra is passed untouched as the final argument.
 */
package app.playlist;

import app.ui.util.ComposeUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ConfigActionBinder implements Function2 {
    public final h0.o_2 config;
    public final String host;
    public final String user;
    public final String token;
    public final String timeout;
    public final boolean enabled;
    public final Function0 onDone;
    public final int flags;
    public final int extra;

    public ConfigActionBinder(String host, String user, String token, String timeout, boolean enabled, h0.o_2 config, Function0 onDone, int flags, int extra) {
        this.host = host;
        this.user = user;
        this.token = token;
        this.timeout = timeout;
        this.enabled = enabled;
        this.config = config;
        this.onDone = onDone;
        this.flags = flags;
        this.extra = extra;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Q.n_2 composer = (Q.n_2) composerArg;
        ((Integer) changedArg).intValue();
        // Example: flags 4 becomes 5 and flags 5 stays 5 before d0 sees it. A null or non-Integer
        // changedArg throws first.
        ComposeUtils.ProviderOptionCard(this.host, this.user, this.token, this.timeout, this.enabled, this.config, this.onDone, composer, Q.d_2.d0(this.flags | 1), this.extra);
        return Unit.INSTANCE;
    }
}
