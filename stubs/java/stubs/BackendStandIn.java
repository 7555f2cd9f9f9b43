// Stand-in for the app's own backend server (getappuser/playlists/customer_trial/youtube/stream_health).
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stands in for the app's own backend (ApiClient.baseUrl = http://127.0.0.1:8480/ralretia/):
 * getappuser.php and playlists.php (bodies {"data": ...} in the shared payload encoding of
 * codec.PayloadCodec), customer_trial.php (the licence server: it always refuses), youtube.php
 * (config and paged search) and stream_health.php / ../api/stream_health.php (report upload).
 * It keeps each device it has seen (first-seen time, its key) and the playlists posted for it, and
 * answers getappuser.php from that record: a device is in its trial while first-seen + trial_days
 * is ahead of the stand-in's clock, and TRIAL_EXPIRED after. Nothing here ever activates a device.
 * Data: stubs/data/backend.json (app and update fields, YouTube config, playlists assigned per
 * device, refusal text) and stubs/data/youtube_videos.json (the searchable videos).
 */
public final class BackendStandIn extends StandInServer {
    public static final int DEFAULT_PORT = 8480;
    public static final String BASE_PATH = "/ralretia/";

    private static final DateTimeFormatter DATE_TIME =
            DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.US).withZone(ZoneOffset.UTC);
    private static final DateTimeFormatter DATE =
            DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.US).withZone(ZoneOffset.UTC);

    private final JsonObject config;
    private final JsonArray videos;
    private final Map<String, Device> devices = new ConcurrentHashMap<>();
    private final Map<String, List<JsonObject>> posted = new ConcurrentHashMap<>();
    private final Map<String, List<JsonObject>> assigned = new ConcurrentHashMap<>();
    private final List<JsonObject> healthReports = Collections.synchronizedList(new ArrayList<>());
    private volatile boolean primaryHealthDown;
    private final List<Map<String, String>> couponAttempts = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, String> links = new ConcurrentHashMap<>();
    private final AtomicInteger nextPlaylistId = new AtomicInteger(1);
    private volatile long clockOffsetMillis;

    /** One device as the backend knows it. */
    public static final class Device {
        public final String mac;
        public final String deviceKey;
        public final long firstSeenMillis;
        volatile long lastSeenMillis;
        volatile int syncCount;

        Device(String mac, String deviceKey, long firstSeenMillis) {
            this.mac = mac;
            this.deviceKey = deviceKey;
            this.firstSeenMillis = firstSeenMillis;
            this.lastSeenMillis = firstSeenMillis;
        }

        public long lastSeenMillis() { return lastSeenMillis; }

        public int syncCount() { return syncCount; }
    }

    public BackendStandIn() throws IOException {
        this(DATA_DIR);
    }

    public BackendStandIn(Path dataDir) throws IOException {
        config = readJson(dataDir.resolve("backend.json")).getAsJsonObject();
        videos = readJson(dataDir.resolve("youtube_videos.json")).getAsJsonArray();
        JsonObject byMac = config.has("assigned") ? config.getAsJsonObject("assigned") : new JsonObject();
        for (String mac : byMac.keySet()) {
            for (JsonElement e : byMac.getAsJsonArray(mac)) assign(mac, e.getAsJsonObject());
        }
        links.put("panel", "http://127.0.0.1:" + PanelStandIn.DEFAULT_PORT);
        links.put("m3u", "http://127.0.0.1:" + M3uStandIn.DEFAULT_PORT);
    }

    // ---- test-facing API ----

    /** The app's base URL for this stand-in: http://127.0.0.1:PORT/ralretia/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + BASE_PATH;
    }

    /** Sets what "{name}" in the data file's strings (e.g. {panel}, {m3u}) stands for. */
    public BackendStandIn link(String name, String url) {
        links.put(name, url.replaceAll("/+$", ""));
        return this;
    }

    /** The stand-in's clock runs this far ahead of (or behind) the system clock. */
    public void setClockOffset(Duration offset) {
        clockOffsetMillis = offset.toMillis();
    }

    public long nowMillis() {
        return System.currentTimeMillis() + clockOffsetMillis;
    }

    /** Assigns a playlist to a device as the panel's operator would (fields of PlaylistEntry). */
    public void assign(String mac, JsonObject entry) {
        String key = normalizeMac(mac);
        if (key == null) throw new IllegalArgumentException("not an 8-byte MAC: " + mac);
        assigned.computeIfAbsent(key, k -> Collections.synchronizedList(new ArrayList<>())).add(entry.deepCopy());
    }

    public Device device(String mac) {
        String key = normalizeMac(mac);
        return key == null ? null : devices.get(key);
    }

    public Collection<Device> devices() {
        return List.copyOf(devices.values());
    }

    /** The playlists posted to playlists.php for this device, as decoded (app_device_id decoded too). */
    public List<JsonObject> playlists(String mac) {
        String key = normalizeMac(mac);
        List<JsonObject> list = key == null ? null : posted.get(key);
        if (list == null) return List.of();
        synchronized (list) {
            return List.copyOf(list);
        }
    }

    /** Each stored report: {"path": request path, "received_at": ..., "report": posted JSON}. */
    /** Makes stream_health.php answer 503 (an outage of the primary endpoint), as a test needs. */
    public void setPrimaryHealthDown(boolean down) {
        primaryHealthDown = down;
    }

    public List<JsonObject> healthReports() {
        synchronized (healthReports) {
            return List.copyOf(healthReports);
        }
    }

    /** The coupon forms received (all refused). */
    public List<Map<String, String>> couponAttempts() {
        synchronized (couponAttempts) {
            return List.copyOf(couponAttempts);
        }
    }

    // ---- HTTP ----

    @Override
    protected void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        switch (path) {
            case BASE_PATH + "getappuser.php":
                if (requirePost(ex, method)) getAppUser(ex);
                break;
            case BASE_PATH + "playlists.php":
                if (requirePost(ex, method)) addPlaylist(ex);
                break;
            // AccountRepository.redeemCouponDetailed strips "a/" from the base URL, which gives /ralreti/
            case "/ralreti/customer_trial.php":
            case BASE_PATH + "customer_trial.php":
                if (requirePost(ex, method)) customerTrial(ex);
                break;
            case BASE_PATH + "youtube.php":
                youtube(ex);
                break;
            case BASE_PATH + "stream_health.php":
            case "/api/stream_health.php":
                if (requirePost(ex, method)) streamHealth(ex, path);
                break;
            default:
                sendJson(ex, 404, error("Not found"));
        }
    }

    private static boolean requirePost(HttpExchange ex, String method) throws IOException {
        if ("POST".equals(method)) return true;
        sendJson(ex, 405, error("Method not allowed"));
        return false;
    }

    private void getAppUser(HttpExchange ex) throws IOException {
        JsonObject request = decodeRequest(ex);
        if (request == null) return;
        String mac = decodeField(request, "app_device_id");
        String key = decodeField(request, "app_device_key");
        String normalized = normalizeMac(mac);
        if (normalized == null) {
            sendJson(ex, 400, error("Invalid device id"));
            return;
        }
        long now = nowMillis();
        Device device = devices.computeIfAbsent(normalized, m -> new Device(m, key, now));
        device.lastSeenMillis = now;
        device.syncCount++;
        sendJson(ex, 200, Map.of("data", Codec.encode(GSON.toJson(userData(device, now)))));
    }

    private JsonObject userData(Device device, long now) {
        long trialMillis = config.get("trial_days").getAsLong() * 86_400_000L;
        long end = device.firstSeenMillis + trialMillis;
        long remainingSeconds = Math.max(0L, (end - now) / 1000L);
        boolean inTrial = remainingSeconds > 0;
        int daysLeft = (int) Math.ceil(remainingSeconds / 86400.0);

        JsonObject o = new JsonObject();
        o.addProperty("app_name", config.get("app_name").getAsString());
        JsonObject update = config.getAsJsonObject("update");
        for (String k : update.keySet()) o.add(k, resolve(update.get(k)));
        o.addProperty("device_key", device.deviceKey);
        o.addProperty("device_status", inTrial ? "TRIAL_ACTIVE" : "TRIAL_EXPIRED");
        o.addProperty("activation_status", "NOT_ACTIVATED");
        o.addProperty("trial_status", inTrial ? "active" : "expired");
        o.addProperty("trial_days_remaining", daysLeft);
        o.addProperty("remaining_seconds", remainingSeconds);
        o.addProperty("remaining_days", daysLeft);
        o.addProperty("trial_start_at", DATE_TIME.format(Instant.ofEpochMilli(device.firstSeenMillis)));
        o.addProperty("trial_end_at", DATE_TIME.format(Instant.ofEpochMilli(end)));
        o.addProperty("server_time", DATE_TIME.format(Instant.ofEpochMilli(now)));
        o.addProperty("expire_date", DATE.format(Instant.ofEpochMilli(end)));
        o.addProperty("is_google_paid", false);
        o.addProperty("is_trial", 1);
        o.addProperty("mac_registered", true);
        o.addProperty("mac_address", device.mac);
        o.addProperty("pin", config.get("pin").getAsString());
        JsonArray urls = new JsonArray();
        for (JsonObject p : playlists(device.mac)) urls.add(toEntry(p));
        for (JsonObject a : assignedTo(device.mac)) urls.add(resolve(a));
        o.add("urls", urls);
        o.add("youtube", config.getAsJsonObject("youtube").deepCopy());
        return o;
    }

    private List<JsonObject> assignedTo(String mac) {
        List<JsonObject> list = assigned.get(mac);
        if (list == null) return List.of();
        synchronized (list) {
            return List.copyOf(list);
        }
    }

    /** A posted playlist as a PlaylistEntry of getappuser.php. */
    private static JsonObject toEntry(JsonObject p) {
        JsonObject e = new JsonObject();
        e.add("id", p.get("id"));
        e.add("name", p.get("name"));
        e.add("url", p.get("url"));
        if (p.has("username")) {
            e.add("host", p.get("url"));
            e.add("username", p.get("username"));
            e.add("password", p.get("password"));
        }
        e.addProperty("expire_date", "");
        e.addProperty("is_protected", "0");
        return e;
    }

    private void addPlaylist(HttpExchange ex) throws IOException {
        JsonObject request = decodeRequest(ex);
        if (request == null) return;
        String mac = normalizeMac(decodeField(request, "app_device_id"));
        String url = text(request, "url");
        if (mac == null) {
            sendJson(ex, 400, error("Invalid device id"));
            return;
        }
        if (url == null || url.isBlank()) {
            sendJson(ex, 400, error("Playlist url is required"));
            return;
        }
        JsonObject stored = new JsonObject();
        stored.addProperty("app_device_id", mac);
        stored.addProperty("name", text(request, "name"));
        stored.addProperty("url", url.trim());
        if (request.has("username")) {
            stored.addProperty("username", text(request, "username"));
            stored.addProperty("password", text(request, "password"));
        }
        List<JsonObject> list = posted.computeIfAbsent(mac, k -> Collections.synchronizedList(new ArrayList<>()));
        String id;
        synchronized (list) {
            // the same source (url + username) posted again updates the stored entry
            JsonObject same = list.stream()
                    .filter(p -> p.get("url").getAsString().equalsIgnoreCase(url.trim())
                            && String.valueOf(text(p, "username")).equals(String.valueOf(text(stored, "username"))))
                    .findFirst().orElse(null);
            id = same != null ? same.get("id").getAsString() : "pl-" + nextPlaylistId.getAndIncrement();
            stored.addProperty("id", id);
            if (same != null) list.set(list.indexOf(same), stored);
            else list.add(stored);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "success");
        answer.addProperty("message", "Playlist saved");
        answer.addProperty("id", id);
        sendJson(ex, 200, Map.of("data", Codec.encode(GSON.toJson(answer))));
    }

    /** The licence server: every coupon is refused, with the reason a real server would give. */
    private void customerTrial(HttpExchange ex) throws IOException {
        Map<String, String> form = decodePairs(body(ex));
        couponAttempts.add(Map.copyOf(form));
        String message;
        if (!"1".equals(form.get("redeem_coupon"))) {
            message = "Invalid request";
        } else if (normalizeMac(form.get("mac_address")) == null) {
            message = "Invalid MAC address";
        } else if (form.getOrDefault("coupon_code", "").isBlank()) {
            message = "Coupon code is required";
        } else {
            message = config.get("coupon_refusal").getAsString();
        }
        sendJson(ex, 200, error(message));
    }

    private void youtube(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex);
        JsonObject yt = config.getAsJsonObject("youtube");
        String action = q.getOrDefault("action", "");
        if ("config".equals(action)) {
            JsonObject o = new JsonObject();
            o.addProperty("status", "success");
            o.add("youtube", yt.deepCopy());
            sendJson(ex, 200, o);
            return;
        }
        if (!"search".equals(action)) {
            sendJson(ex, 400, error("Unknown action"));
            return;
        }
        if (!yt.get("enabled").getAsBoolean() || !yt.get("search_enabled").getAsBoolean()) {
            sendJson(ex, 200, error("YouTube search is disabled"));
            return;
        }
        String text = q.getOrDefault("q", "").trim().toLowerCase(Locale.ROOT);
        if (text.isEmpty()) {
            sendJson(ex, 200, error("Search query is required"));
            return;
        }
        int offset = 0;
        String token = q.get("pageToken");
        if (token != null && !token.isEmpty()) {
            offset = pageOffset(token);
            if (offset < 0) {
                sendJson(ex, 200, error("Invalid page token"));
                return;
            }
        }
        String[] words = text.split("\\s+");
        List<JsonObject> matches = new ArrayList<>();
        for (JsonElement e : videos) {
            JsonObject v = e.getAsJsonObject();
            String hay = String.join(" ", java.util.Objects.toString(text(v, "title"), ""),
                    java.util.Objects.toString(text(v, "description"), ""),
                    java.util.Objects.toString(text(v, "channelTitle"), "")).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String w : words) all &= hay.contains(w);
            if (all) matches.add(v);
        }
        int pageSize = config.get("youtube_page_size").getAsInt();
        JsonArray items = new JsonArray();
        for (int i = offset; i < Math.min(matches.size(), offset + pageSize); i++) items.add(resolve(matches.get(i)));
        JsonObject o = new JsonObject();
        o.addProperty("status", "success");
        o.addProperty("nextPageToken", offset + pageSize < matches.size() ? pageToken(offset + pageSize) : null);
        o.addProperty("totalResults", matches.size());
        o.add("items", items);
        sendJson(ex, 200, o);
    }

    private static String pageToken(int offset) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(("offset:" + offset).getBytes(StandardCharsets.UTF_8));
    }

    private static int pageOffset(String token) {
        try {
            String s = new String(Base64.getUrlDecoder().decode(token), StandardCharsets.UTF_8);
            return s.startsWith("offset:") ? Integer.parseInt(s.substring(7)) : -1;
        } catch (IllegalArgumentException e) {
            return -1;
        }
    }

    private void streamHealth(HttpExchange ex, String path) throws IOException {
        if (primaryHealthDown && path.startsWith(BASE_PATH)) {
            sendJson(ex, 503, error("Service unavailable"));
            return;
        }
        JsonElement report;
        try {
            report = JsonParser.parseString(body(ex));
        } catch (RuntimeException e) {
            report = null;
        }
        if (report == null || !report.isJsonObject()) {
            sendJson(ex, 400, error("Invalid report"));
            return;
        }
        JsonObject stored = new JsonObject();
        stored.addProperty("path", path);
        stored.addProperty("received_at", DATE_TIME.format(Instant.ofEpochMilli(nowMillis())));
        stored.add("report", report);
        healthReports.add(stored);
        Map<String, String> ok = new LinkedHashMap<>();
        ok.put("status", "success");
        ok.put("message", "Report received");
        sendJson(ex, 200, ok);
    }

    // ---- helpers ----

    /** The decoded inner JSON of a {"data": ...} body, or null after answering 400. */
    private static JsonObject decodeRequest(HttpExchange ex) throws IOException {
        try {
            JsonObject outer = JsonParser.parseString(body(ex)).getAsJsonObject();
            return JsonParser.parseString(Codec.decode(outer.get("data").getAsString())).getAsJsonObject();
        } catch (RuntimeException | GeneralSecurityException e) {
            sendJson(ex, 400, error("Invalid payload"));
            return null;
        }
    }

    /** A field that is itself encoded, decoded; null when absent or undecodable. */
    private static String decodeField(JsonObject o, String name) {
        String v = text(o, name);
        if (v == null) return null;
        try {
            return Codec.decode(v);
        } catch (RuntimeException | GeneralSecurityException e) {
            return null;
        }
    }

    private static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** XX:XX:XX:XX:XX:XX:XX:XX (upper case) or null. */
    static String normalizeMac(String mac) {
        if (mac == null) return null;
        String hex = mac.trim().toUpperCase(Locale.ROOT).replaceAll("[:.\\-]", "");
        if (!hex.matches("[0-9A-F]{16}")) return null;
        return String.join(":", hex.split("(?<=\\G..)"));
    }

    /** A copy with "{name}" in its strings replaced by the linked URLs. */
    private JsonElement resolve(JsonElement e) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            for (Map.Entry<String, String> link : links.entrySet()) s = s.replace("{" + link.getKey() + "}", link.getValue());
            if (s.contains("{base}")) s = s.replace("{base}", baseUrl().replaceAll("/+$", ""));
            return new JsonPrimitive(s);
        }
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) o.add(m.getKey(), resolve(m.getValue()));
            return o;
        }
        return e.deepCopy();
    }

    private JsonObject resolve(JsonObject o) {
        return resolve((JsonElement) o).getAsJsonObject();
    }

    private static Map<String, String> error(String message) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("status", "error");
        m.put("message", message);
        return m;
    }

    /**
     * The server side of the payload encoding the app and backend share: AES-128/CBC/PKCS5 under
     * the first 16 bytes of SHA-256("ralretia-payload-v1"), a fresh 16-byte IV in front, Base64.
     */
    static final class Codec {
        private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
        private static final SecureRandom RANDOM = new SecureRandom();
        private static final SecretKeySpec KEY;

        static {
            try {
                byte[] digest = MessageDigest.getInstance("SHA-256").digest("ralretia-payload-v1".getBytes(StandardCharsets.UTF_8));
                KEY = new SecretKeySpec(java.util.Arrays.copyOf(digest, 16), "AES");
            } catch (GeneralSecurityException e) {
                throw new ExceptionInInitializerError(e);
            }
        }

        private Codec() {
        }

        static String encode(String plain) {
            try {
                byte[] iv = new byte[16];
                RANDOM.nextBytes(iv);
                Cipher cipher = Cipher.getInstance(TRANSFORMATION);
                cipher.init(Cipher.ENCRYPT_MODE, KEY, new IvParameterSpec(iv));
                byte[] body = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
                byte[] out = new byte[16 + body.length];
                System.arraycopy(iv, 0, out, 0, 16);
                System.arraycopy(body, 0, out, 16, body.length);
                return Base64.getEncoder().encodeToString(out);
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }

        static String decode(String encoded) throws GeneralSecurityException {
            byte[] bytes = Base64.getDecoder().decode(encoded.trim());
            if (bytes.length <= 16) throw new GeneralSecurityException("payload too short");
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, KEY, new IvParameterSpec(bytes, 0, 16));
            return new String(cipher.doFinal(bytes, 16, bytes.length - 16), StandardCharsets.UTF_8);
        }
    }
}
