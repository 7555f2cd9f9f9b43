/*
 * Turns one fixed mode choice into a no-argument callback: it passes one mode value to onMode,
 * then calls next. The variant set at construction picks the value, and next runs only if onMode
 * returns normally.
 */
package app.playlist;

import app.dns.DnsMode;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ProxyModeAction implements Function0 {
    public final int variant;
    public final Function1 onMode;
    public final Function0 next;

    public ProxyModeAction(Function1 onMode, Function0 next, int variant) {
        this.variant = variant;
        this.onMode = onMode;
        this.next = next;
    }

    @Override
    public final Object invoke() {
        // Variants 0 and 1 pass the strings "auto" and "system", while 2 and 3 pass DnsMode
        // constants, so onMode must accept whichever type its variant sends.
        switch (this.variant) {
            case 0:
                this.onMode.invoke("auto");
                this.next.invoke();
                return Unit.INSTANCE;
            case 1:
                this.onMode.invoke("system");
                this.next.invoke();
                return Unit.INSTANCE;
            case 2: {
                DnsMode dnsMode = DnsMode.AUTO;
                this.onMode.invoke(dnsMode);
                this.next.invoke();
                return Unit.INSTANCE;
            }
            case 3: {
                DnsMode dnsMode = DnsMode.IPV4_ONLY;
                this.onMode.invoke(dnsMode);
                this.next.invoke();
                return Unit.INSTANCE;
            }
            // Every variant outside 0 to 3, for example 4 or -1, lands here and sends
            // IPV6_PREFERRED.
            default: {
                DnsMode dnsMode = DnsMode.IPV6_PREFERRED;
                this.onMode.invoke(dnsMode);
                this.next.invoke();
                return Unit.INSTANCE;
            }
        }
    }
}
