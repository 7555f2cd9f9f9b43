// Stand-in for an Xtream-Codes style IPTV panel (player_api.php, get.php, stream paths).
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stands in for an Xtream-Codes style IPTV panel that the user types in (XtreamClient and its
 * loaders): player_api.php (login with user_info/server_info, categories, live/VOD/series lists
 * filtered by category_id, get_series_info, get_short_epg, get_simple_data_table), get.php
 * (type=m3u_plus / m3u playlist built from the same data) and the stream paths
 * /live/U/P/id.ts|.m3u8, /U/P/id, /movie/U/P/id.ext, /series/U/P/id.ext (a few bytes for a valid,
 * active account). Credentials are checked against stubs/data/panel.json: a wrong password gets
 * {"user_info":{"auth":0}} like real panels; an account whose exp_date has passed logs in with
 * status "Expired" and gets no content. EPG times are laid out around the current time from each
 * channel's programme loop, so one programme is always on now.
 */
public final class PanelStandIn extends StandInServer {
    public static final int DEFAULT_PORT = 8481;

    private static final DateTimeFormatter DATE_TIME =
            DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.US).withZone(ZoneOffset.UTC);

    private final JsonObject data;

    public PanelStandIn() throws IOException {
        this(DATA_DIR);
    }

    public PanelStandIn(Path dataDir) throws IOException {
        data = readJson(dataDir.resolve("panel.json")).getAsJsonObject();
    }

    /** http://127.0.0.1:PORT (the "server URL" a user types in). */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    @Override
    protected void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if ("/player_api.php".equals(path)) {
            playerApi(ex);
        } else if ("/get.php".equals(path)) {
            m3u(ex);
        } else {
            stream(ex, path);
        }
    }

    // ---- accounts ----

    /** The user's record when the password matches, else null. */
    private JsonObject user(String username, String password) {
        if (username == null || password == null) return null;
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.get("username").getAsString().equals(username) && u.get("password").getAsString().equals(password)) return u;
        }
        return null;
    }

    private static String status(JsonObject user) {
        if (user.has("enabled") && !user.get("enabled").getAsBoolean()) return "Disabled";
        JsonElement exp = user.get("exp_date");
        if (exp != null && !exp.isJsonNull() && Long.parseLong(exp.getAsString()) < Instant.now().getEpochSecond()) return "Expired";
        return "Active";
    }

    private JsonObject login(HttpExchange ex, JsonObject user) {
        JsonObject info = new JsonObject();
        info.addProperty("username", user.get("username").getAsString());
        info.addProperty("password", user.get("password").getAsString());
        info.addProperty("message", data.get("welcome_message").getAsString());
        info.addProperty("auth", 1);
        info.addProperty("status", status(user));
        JsonElement exp = user.get("exp_date");
        info.add("exp_date", exp == null || exp.isJsonNull() ? null : new JsonPrimitive(exp.getAsString()));
        info.addProperty("is_trial", user.get("is_trial").getAsString());
        info.addProperty("active_cons", "0");
        info.addProperty("created_at", user.get("created_at").getAsString());
        info.addProperty("max_connections", user.get("max_connections").getAsString());
        JsonArray formats = new JsonArray();
        formats.add("m3u8");
        formats.add("ts");
        info.add("allowed_output_formats", formats);

        long now = Instant.now().getEpochSecond();
        JsonObject server = new JsonObject();
        server.addProperty("url", "127.0.0.1");
        server.addProperty("port", String.valueOf(ex.getLocalAddress().getPort()));
        server.addProperty("https_port", "");
        server.addProperty("server_protocol", "http");
        server.addProperty("rtmp_port", "");
        server.addProperty("timezone", "UTC");
        server.addProperty("timestamp_now", now);
        server.addProperty("time_now", DATE_TIME.format(Instant.ofEpochSecond(now)));

        JsonObject root = new JsonObject();
        root.add("user_info", info);
        root.add("server_info", server);
        return root;
    }

    // ---- player_api.php ----

    private void playerApi(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex);
        JsonObject user = user(q.get("username"), q.get("password"));
        if (user == null) {
            JsonObject refused = new JsonObject();
            JsonObject info = new JsonObject();
            info.addProperty("auth", 0);
            refused.add("user_info", info);
            answer(ex, refused);
            return;
        }
        String action = q.get("action");
        if (action == null || action.isEmpty()) {
            answer(ex, login(ex, user));
            return;
        }
        boolean active = "Active".equals(status(user));
        String category = q.get("category_id");
        switch (action) {
            case "get_live_categories":
            case "get_vod_categories":
            case "get_series_categories":
                answer(ex, active ? data.getAsJsonArray(action.substring(4)) : new JsonArray());
                break;
            case "get_live_streams":
                answer(ex, active ? list("live_streams", "live", category) : new JsonArray());
                break;
            case "get_vod_streams":
                answer(ex, active ? list("vod_streams", "movie", category) : new JsonArray());
                break;
            case "get_series":
                answer(ex, active ? list("series", null, category) : new JsonArray());
                break;
            case "get_series_info":
                answer(ex, seriesInfo(active ? q.get("series_id") : null));
                break;
            case "get_short_epg":
            case "get_simple_data_table": {
                boolean table = "get_simple_data_table".equals(action);
                int limit = table ? Integer.MAX_VALUE : parseInt(q.get("limit"), 4);
                JsonObject o = new JsonObject();
                o.add("epg_listings", active ? epg(q.get("stream_id"), table, limit) : new JsonArray());
                answer(ex, o);
                break;
            }
            default:
                answer(ex, new JsonArray());
        }
    }

    /** A list filtered by category_id, each entry numbered by its place in the whole list. */
    private JsonArray list(String key, String streamType, String category) {
        JsonArray out = new JsonArray();
        int num = 0;
        for (JsonElement e : data.getAsJsonArray(key)) {
            num++;
            JsonObject o = e.getAsJsonObject();
            if (category != null && !category.isEmpty() && !category.equals(o.get("category_id").getAsString())) continue;
            JsonObject copy = o.deepCopy();
            copy.remove("seasons");
            copy.addProperty("num", num);
            if (streamType != null) copy.addProperty("stream_type", streamType);
            out.add(copy);
        }
        return out;
    }

    private JsonObject find(String key, String idField, String id) {
        if (id == null) return null;
        for (JsonElement e : data.getAsJsonArray(key)) {
            JsonObject o = e.getAsJsonObject();
            if (o.get(idField).getAsString().equals(id)) return o;
        }
        return null;
    }

    /** seasons, info and the series' episodes grouped by season number. */
    private JsonObject seriesInfo(String seriesId) {
        JsonObject series = find("series", "series_id", seriesId);
        JsonObject root = new JsonObject();
        JsonArray seasons = new JsonArray();
        JsonObject episodes = new JsonObject();
        if (series == null) {
            root.add("seasons", seasons);
            root.add("info", new JsonObject());
            root.add("episodes", episodes);
            return root;
        }
        TreeMap<Integer, JsonArray> bySeason = new TreeMap<>();
        for (JsonElement e : data.getAsJsonArray("episodes")) {
            JsonObject ep = e.getAsJsonObject();
            if (!ep.get("series_id").getAsString().equals(seriesId)) continue;
            int season = ep.get("season").getAsInt();
            JsonObject out = new JsonObject();
            out.addProperty("id", ep.get("id").getAsString());
            out.addProperty("episode_num", ep.get("episode_num").getAsInt());
            out.addProperty("title", ep.get("title").getAsString());
            out.addProperty("container_extension", ep.get("container_extension").getAsString());
            JsonObject info = new JsonObject();
            info.add("duration", ep.get("duration"));
            info.add("plot", ep.get("plot"));
            info.addProperty("movie_image", series.get("cover").getAsString());
            out.add("info", info);
            out.addProperty("season", season);
            bySeason.computeIfAbsent(season, s -> new JsonArray()).add(out);
        }
        Map<Integer, String> names = new TreeMap<>();
        if (series.has("seasons")) {
            for (JsonElement e : series.getAsJsonArray("seasons")) {
                JsonObject s = e.getAsJsonObject();
                names.put(s.get("season_number").getAsInt(), s.get("name").getAsString());
            }
        }
        for (Integer n : bySeason.keySet()) names.putIfAbsent(n, "Season " + n);
        for (Map.Entry<Integer, String> s : names.entrySet()) {
            JsonObject season = new JsonObject();
            season.addProperty("season_number", s.getKey());
            season.addProperty("name", s.getValue());
            JsonArray eps = bySeason.get(s.getKey());
            season.addProperty("episode_count", eps == null ? 0 : eps.size());
            season.addProperty("cover", series.get("cover").getAsString());
            seasons.add(season);
        }
        for (Map.Entry<Integer, JsonArray> s : bySeason.entrySet()) episodes.add(String.valueOf(s.getKey()), s.getValue());
        JsonObject info = series.deepCopy();
        info.remove("seasons");
        root.add("seasons", seasons);
        root.add("info", info);
        root.add("episodes", episodes);
        return root;
    }

    /**
     * The channel's programme loop laid end to end from the Unix epoch, so it lines up with the
     * clock: the table covers the current UTC day, the short EPG starts with the programme on now.
     */
    private JsonArray epg(String streamId, boolean table, int limit) {
        JsonArray out = new JsonArray();
        JsonObject channel = find("live_streams", "stream_id", streamId);
        JsonObject all = data.getAsJsonObject("epg");
        if (channel == null || !all.has(streamId)) return out;
        JsonArray loop = all.getAsJsonArray(streamId);
        long cycle = 0;
        for (JsonElement p : loop) cycle += p.getAsJsonObject().get("minutes").getAsLong() * 60L;
        if (cycle <= 0) return out;
        long now = Instant.now().getEpochSecond();
        long from = table ? Math.floorDiv(now, 86400L) * 86400L : now;
        long to = table ? from + 86400L : now + 86400L;
        long t = Math.floorDiv(from, cycle) * cycle;
        Base64.Encoder b64 = Base64.getEncoder();
        String epgId = channel.get("epg_channel_id").getAsString();
        while (t < to && out.size() < limit) {
            for (JsonElement pe : loop) {
                JsonObject p = pe.getAsJsonObject();
                long end = t + p.get("minutes").getAsLong() * 60L;
                if (end > from && t < to && out.size() < limit) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", streamId + "_" + t);
                    o.addProperty("epg_id", streamId);
                    o.addProperty("title", b64.encodeToString(p.get("title").getAsString().getBytes(StandardCharsets.UTF_8)));
                    o.addProperty("lang", "en");
                    o.addProperty("start", DATE_TIME.format(Instant.ofEpochSecond(t)));
                    o.addProperty("end", DATE_TIME.format(Instant.ofEpochSecond(end)));
                    o.addProperty("description", b64.encodeToString(p.get("description").getAsString().getBytes(StandardCharsets.UTF_8)));
                    o.addProperty("channel_id", epgId);
                    o.addProperty("start_timestamp", String.valueOf(t));
                    o.addProperty("stop_timestamp", String.valueOf(end));
                    if (table) {
                        o.addProperty("now_playing", t <= now && now < end ? 1 : 0);
                        // has_archive is always 0 here, so no programme offers catch-up, whereas a
                        // real panel sets it for programmes on channels that keep an archive.
                        o.addProperty("has_archive", 0);
                    }
                    out.add(o);
                }
                t = end;
            }
        }
        return out;
    }

    // ---- get.php ----

    private void m3u(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex);
        JsonObject user = user(q.get("username"), q.get("password"));
        if (user == null) {
            send(ex, 401, "text/plain", "Unauthorized".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (!"Active".equals(status(user))) {
            send(ex, 403, "text/plain", ("Account " + status(user)).getBytes(StandardCharsets.UTF_8));
            return;
        }
        boolean plus = "m3u_plus".equals(q.getOrDefault("type", "m3u_plus"));
        String liveExt = "m3u8".equals(q.get("output")) || "hls".equals(q.get("output")) ? "m3u8" : "ts";
        String creds = user.get("username").getAsString() + "/" + user.get("password").getAsString();
        String base = origin(ex);
        StringBuilder sb = new StringBuilder("#EXTM3U\n");
        Map<String, String> liveCats = categoryNames("live_categories");
        for (JsonElement e : data.getAsJsonArray("live_streams")) {
            JsonObject s = e.getAsJsonObject();
            entry(sb, plus, s.get("name").getAsString(), s.get("epg_channel_id").getAsString(), s.get("stream_icon").getAsString(),
                    liveCats.get(s.get("category_id").getAsString()),
                    base + "/live/" + creds + "/" + s.get("stream_id").getAsString() + "." + liveExt);
        }
        Map<String, String> vodCats = categoryNames("vod_categories");
        for (JsonElement e : data.getAsJsonArray("vod_streams")) {
            JsonObject s = e.getAsJsonObject();
            entry(sb, plus, s.get("name").getAsString(), "", s.get("stream_icon").getAsString(),
                    vodCats.get(s.get("category_id").getAsString()),
                    base + "/movie/" + creds + "/" + s.get("stream_id").getAsString() + "." + s.get("container_extension").getAsString());
        }
        Map<String, String> seriesCats = categoryNames("series_categories");
        for (JsonElement e : data.getAsJsonArray("episodes")) {
            JsonObject ep = e.getAsJsonObject();
            JsonObject series = find("series", "series_id", ep.get("series_id").getAsString());
            String name = String.format(Locale.US, "%s S%02d E%02d", series.get("name").getAsString(),
                    ep.get("season").getAsInt(), ep.get("episode_num").getAsInt());
            entry(sb, plus, name, "", series.get("cover").getAsString(), seriesCats.get(series.get("category_id").getAsString()),
                    base + "/series/" + creds + "/" + ep.get("id").getAsString() + "." + ep.get("container_extension").getAsString());
        }
        ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"tv_channels_" + user.get("username").getAsString() + ".m3u\"");
        send(ex, 200, "audio/x-mpegurl", sb.toString().replace("{base}", base).getBytes(StandardCharsets.UTF_8));
    }

    private static void entry(StringBuilder sb, boolean plus, String name, String tvgId, String logo, String group, String url) {
        if (plus) {
            sb.append("#EXTINF:-1 tvg-id=\"").append(tvgId).append("\" tvg-name=\"").append(name)
                    .append("\" tvg-logo=\"").append(logo).append("\" group-title=\"").append(group == null ? "" : group)
                    .append("\",").append(name).append('\n');
        } else {
            sb.append("#EXTINF:-1,").append(name).append('\n');
        }
        sb.append(url).append('\n');
    }

    private Map<String, String> categoryNames(String key) {
        Map<String, String> names = new TreeMap<>();
        for (JsonElement e : data.getAsJsonArray(key)) {
            JsonObject c = e.getAsJsonObject();
            names.put(c.get("category_id").getAsString(), c.get("category_name").getAsString());
        }
        return names;
    }

    // ---- stream paths ----

    private void stream(HttpExchange ex, String path) throws IOException {
        List<String> parts = new ArrayList<>(List.of(path.substring(1).split("/")));
        String kind = parts.size() == 3 ? "live" : parts.size() == 4 ? parts.remove(0) : "";
        if (!kind.equals("live") && !kind.equals("movie") && !kind.equals("series")) {
            send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject user = user(parts.get(0), parts.get(1));
        if (user == null) {
            send(ex, 401, "text/plain", "Unauthorized".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (!"Active".equals(status(user))) {
            send(ex, 403, "text/plain", ("Account " + status(user)).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String file = parts.get(2);
        int dot = file.lastIndexOf('.');
        String id = dot < 0 ? file : file.substring(0, dot);
        String ext = dot < 0 ? "ts" : file.substring(dot + 1);
        boolean known = kind.equals("live") ? find("live_streams", "stream_id", id) != null
                : kind.equals("movie") ? find("vod_streams", "stream_id", id) != null
                : find("episodes", "id", id) != null;
        if (!known) {
            send(ex, 404, "text/plain", "Stream not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (kind.equals("live") && ext.equals("m3u8")) {
            // a live HLS media playlist whose one segment is the channel's TS stream
            long sequence = Instant.now().getEpochSecond() / 10;
            String playlist = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:" + sequence
                    + "\n#EXTINF:10.0,\n" + id + ".ts\n";
            send(ex, 200, "application/vnd.apple.mpegurl", playlist.getBytes(StandardCharsets.UTF_8));
            return;
        }
        sendMedia(ex, ext);
    }

    /** JSON with "{base}" in the data's URLs replaced by this server's address. */
    private static void answer(HttpExchange ex, Object payload) throws IOException {
        send(ex, 200, "application/json; charset=utf-8",
                GSON.toJson(payload).replace("{base}", origin(ex)).getBytes(StandardCharsets.UTF_8));
    }

    private static int parseInt(String s, int fallback) {
        try {
            return s == null ? fallback : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
