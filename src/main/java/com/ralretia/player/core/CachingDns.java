package com.ralretia.player.core;

import android.content.Context;

import app.dns.DnsResolverHolder;
import com.ralretia.player.RalreTiaApplication;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

/**
 * okhttp Dns over the app's smart resolver, whose answers are cached (SmartDnsResolver.resolveCache)
 * until they expire, the network changes or a benchmark picks a provider.
 */
public final class CachingDns implements Dns {
    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        Context context = RalreTiaApplication.Companion.getInstance();
        return DnsResolverHolder.INSTANCE.getResolver(context).lookup(hostname);
    }
}
