// Stand-in for IMDb's title suggestion endpoint (v3.sg.media-imdb.com/suggestion).
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for IMDb's suggestion endpoint as ImdbRankingService calls it (set ralretia_imdb_cache /
 * suggestion_base_url to {@link #baseUrl()}): GET /suggestion/x/{letter}/{query}.json, where query is
 * the lowercased title with '_' for spaces, answers {"d":[...],"q":query,"v":1} with the titles of
 * stubs/data/imdb.json that start with the query, most popular (lowest rank) first; other paths 404.
 */
public final class ImdbStandIn extends StandInServer {
    public static final int DEFAULT_PORT = 8484;

    private static final Pattern SUGGESTION = Pattern.compile("^/suggestion/x/[^/]+/([^/]+)\\.json$");

    private final JsonArray titles;

    public ImdbStandIn() throws IOException {
        this(DATA_DIR);
    }

    public ImdbStandIn(Path dataDir) throws IOException {
        titles = readJson(dataDir.resolve("imdb.json")).getAsJsonObject().getAsJsonArray("d");
    }

    /** http://127.0.0.1:PORT (replaces https://v3.sg.media-imdb.com). */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    @Override
    protected void handle(HttpExchange ex) throws IOException {
        Matcher m = SUGGESTION.matcher(ex.getRequestURI().getRawPath());
        if (!m.matches()) {
            send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String query = URLDecoder.decode(m.group(1), StandardCharsets.UTF_8).toLowerCase(Locale.ROOT);
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : titles) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("l").getAsString().toLowerCase(Locale.ROOT).replace(' ', '_').startsWith(query)) hits.add(t);
        }
        hits.sort(Comparator.comparingInt(t -> t.get("rank").getAsInt()));
        JsonArray d = new JsonArray();
        hits.forEach(d::add);
        JsonObject out = new JsonObject();
        out.add("d", d);
        out.addProperty("q", query);
        out.addProperty("v", 1);
        sendJson(ex, 200, out);
    }
}
