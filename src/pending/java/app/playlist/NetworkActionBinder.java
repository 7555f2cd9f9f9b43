/*
 * Stores eight values and, each time it is invoked with a Q.n_2 composer, passes them to U1.b_2.e.
 * The order is host, user, token, timeout, secure, config, onDone, followed by the composer.
 */
package app.playlist;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class NetworkActionBinder implements Function2 {
    public final h0.o_2 config;
    public final String host;
    public final boolean secure;
    public final String user;
    public final String token;
    public final long timeout;
    public final Function0 onDone;
    public final int flags;

    public NetworkActionBinder(String host, String user, String token, long timeout, boolean secure, h0.o_2 config, Function0 onDone, int flags) {
        this.host = host;
        this.user = user;
        this.token = token;
        this.timeout = timeout;
        this.secure = secure;
        this.config = config;
        this.onDone = onDone;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Q.n_2 composer = (Q.n_2) composerArg;
        ((Integer) changedArg).intValue();
        // flags is ORed with 1 before Q.d_2.d0, so 8 becomes 9. changedArg must still be a
        // non-null Integer for its cast.
        U1.b_2.e(this.host, this.user, this.token, this.timeout, this.secure, this.config, this.onDone, composer, Q.d_2.d0(this.flags | 1));
        return Unit.INSTANCE;
    }
}
