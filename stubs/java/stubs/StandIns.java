// Starts all stand-ins for the outside servers on their fixed loopback ports.
package stubs;

import java.util.concurrent.CountDownLatch;

/**
 * Starts every stand-in for the outside servers on its fixed loopback port and runs until stopped
 * (Ctrl-C): mvn -B -q test-compile exec:java@stand-ins
 *   backend (app's own server, licence refusals)  http://127.0.0.1:8480/ralretia/
 *   Xtream-style panel                            http://127.0.0.1:8481
 *   M3U playlists                                 http://127.0.0.1:8482/playlists/NAME.m3u
 *   DNS (the smart DNS providers)                 udp 127.0.0.1:8453, set key_dns_server_override to use it
 *   TMDb API (api.themoviedb.org)                 http://127.0.0.1:8483, set ralretia_tmdb_settings/tmdb_base_url
 *   IMDb suggestions (v3.sg.media-imdb.com)       http://127.0.0.1:8484, set ralretia_imdb_cache/suggestion_base_url
 */
public final class StandIns {
    private StandIns() {
    }

    public static void main(String[] args) throws Exception {
        PanelStandIn panel = new PanelStandIn();
        M3uStandIn m3u = new M3uStandIn();
        BackendStandIn backend = new BackendStandIn();
        DnsStandIn dns = new DnsStandIn();
        TmdbStandIn tmdb = new TmdbStandIn();
        ImdbStandIn imdb = new ImdbStandIn();
        dns.start(8453);
        tmdb.start(TmdbStandIn.DEFAULT_PORT);
        imdb.start(ImdbStandIn.DEFAULT_PORT);
        panel.start(PanelStandIn.DEFAULT_PORT);
        m3u.start(M3uStandIn.DEFAULT_PORT);
        backend.link("panel", panel.baseUrl()).link("m3u", m3u.baseUrl());
        backend.start(BackendStandIn.DEFAULT_PORT);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            backend.stop();
            m3u.stop();
            panel.stop();
            dns.stop();
            tmdb.stop();
            imdb.stop();
        }));
        System.out.println("backend  (getappuser/playlists/customer_trial/youtube/stream_health) " + backend.baseUrl());
        System.out.println("panel    (player_api.php, get.php, /live /movie /series)           " + panel.baseUrl());
        System.out.println("m3u      (playlists/family.m3u, tokened.m3u?exp=..., empty.m3u)     " + m3u.baseUrl() + "/playlists/");
        System.out.println("dns      (A/AAAA from stubs/data/dns-zone.txt)                     udp 127.0.0.1:8453");
        System.out.println("tmdb     (/3/search, /3/movie|tv/ID[/videos|/credits], /3/person/ID/combined_credits; api_key standin-tmdb-key or YOUR_TMDB_API_KEY) " + tmdb.baseUrl());
        System.out.println("imdb     (/suggestion/x/L/QUERY.json)                               " + imdb.baseUrl());
        System.out.println("stand-ins running; Ctrl-C stops them");
        new CountDownLatch(1).await();
    }
}
