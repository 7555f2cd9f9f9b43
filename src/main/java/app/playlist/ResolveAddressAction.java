/*
 * Passes whatever the stored DnsProviderModel's getProviderId returns to onAddress, then calls
 * next, as a no-argument callback.
 */
package app.playlist;

import app.dns.DnsProviderModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ResolveAddressAction implements Function0 {
    public final Function1 onAddress;
    public final DnsProviderModel resolver;
    public final Function0 next;

    public ResolveAddressAction(Function1 onAddress, DnsProviderModel resolver, Function0 next) {
        this.onAddress = onAddress;
        this.resolver = resolver;
        this.next = next;
    }

    @Override
    public final Object invoke() {
        // The id is fetched on each invoke rather than stored at construction, and a null resolver
        // throws here before either callback runs.
        String address = this.resolver.getProviderId();
        this.onAddress.invoke(address);
        this.next.invoke();
        return Unit.INSTANCE;
    }
}
