/*
 * Holds two shared Y.a_2 values built once at class load: the primary from dnsNoticeVariant and
 * the secondary from dnsNoticeAltVariant.
 */
package app.playlist;

public abstract class ComposableHolderD {
    public static final Y.a_2 primaryComposable;
    public static final Y.a_2 secondaryComposable;

    static {
        DnsNoticeContent composable = DnsNoticeContent.dnsNoticeVariant;
        primaryComposable = new Y.a_2(-1842920467, composable, false);
        secondaryComposable = new Y.a_2(-1686725613, DnsNoticeContent.dnsNoticeAltVariant, false);
    }
}
