package com.ralretia.player

import android.content.Context
import stubs.DnsStandIn

/**
 * Robolectric's test application for RalreTiaApplication: before the real onCreate runs, the DNS
 * setting points every smart-DNS query at the DNS stand-in on this machine, never at a provider IP.
 */
class TestRalreTiaApplication : RalreTiaApplication() {
    override fun onCreate() {
        getSharedPreferences("sample_smart_dns_preferences", Context.MODE_PRIVATE).edit()
            .putString("key_dns_server_override", "127.0.0.1:$dnsPort").commit()
        super.onCreate()
    }

    companion object {
        val dns = DnsStandIn()
        val dnsPort: Int by lazy { dns.start(0) }
    }
}
