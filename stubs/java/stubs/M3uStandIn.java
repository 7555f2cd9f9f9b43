// Stand-in for the M3U playlist URLs a user adds (and the stream URLs listed in them).
package stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeParseException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Stands in for the M3U playlist URLs a user adds (M3uParser.fetchPlaylist): serves the files of
 * stubs/data/m3u/ at /playlists/NAME.m3u with "{base}" replaced by this server's address, adds the
 * response headers stubs/data/m3u.json gives a file (e.g. x-expire), refuses a tokened file whose
 * expiry URL parameter (e.g. exp=2032-01-15 or Unix seconds) is missing or past, and answers the
 * stream URLs listed in its files with a few bytes (anything else: 404).
 */
public final class M3uStandIn extends StandInServer {
    public static final int DEFAULT_PORT = 8482;

    private final Map<String, String> files = new TreeMap<>();
    private final JsonObject rules;
    private final Set<String> streamPaths = new HashSet<>();

    public M3uStandIn() throws IOException {
        this(DATA_DIR);
    }

    public M3uStandIn(Path dataDir) throws IOException {
        rules = readJson(dataDir.resolve("m3u.json")).getAsJsonObject().getAsJsonObject("lists");
        try (DirectoryStream<Path> dir = Files.newDirectoryStream(dataDir.resolve("m3u"), "*.m3u")) {
            for (Path f : dir) {
                String text = Files.readString(f, StandardCharsets.UTF_8);
                files.put(f.getFileName().toString(), text);
                for (String line : text.split("\\R")) {
                    String t = line.trim();
                    if (t.startsWith("{base}/")) streamPaths.add(t.substring("{base}".length()).split("\\?")[0]);
                }
            }
        }
    }

    /** http://127.0.0.1:PORT */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** The URL a user would add for one of the files, e.g. playlistUrl("family.m3u"). */
    public String playlistUrl(String file) {
        return baseUrl() + "/playlists/" + file;
    }

    @Override
    protected void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/playlists/")) {
            playlist(ex, path.substring("/playlists/".length()));
        } else if (streamPaths.contains(path)) {
            String file = path.substring(path.lastIndexOf('/') + 1);
            int dot = file.lastIndexOf('.');
            sendMedia(ex, dot < 0 ? "ts" : file.substring(dot + 1));
        } else {
            send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private void playlist(HttpExchange ex, String name) throws IOException {
        String text = files.get(name);
        if (text == null) {
            send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject rule = rules.has(name) ? rules.getAsJsonObject(name) : new JsonObject();
        if (rule.has("expiry_param")) {
            String value = query(ex).get(rule.get("expiry_param").getAsString());
            Long expires = value == null ? null : parseExpiry(value);
            if (value == null || expires == null) {
                send(ex, 403, "text/plain", "Missing or malformed expiry".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (expires < Instant.now().getEpochSecond()) {
                send(ex, 403, "text/plain", "Link expired".getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        if (rule.has("headers")) {
            for (Map.Entry<String, JsonElement> h : rule.getAsJsonObject("headers").entrySet()) {
                ex.getResponseHeaders().set(h.getKey(), h.getValue().getAsString());
            }
        }
        send(ex, 200, "audio/x-mpegurl", text.replace("{base}", origin(ex)).getBytes(StandardCharsets.UTF_8));
    }

    /** Unix seconds (or milliseconds) or a yyyy-MM-dd date (valid through that UTC day); null if neither. */
    private static Long parseExpiry(String value) {
        String v = value.trim();
        if (v.matches("\\d{9,15}")) {
            long n = Long.parseLong(v);
            return v.length() >= 12 ? n / 1000L : n;
        }
        try {
            return LocalDate.parse(v).plusDays(1).atStartOfDay().toEpochSecond(ZoneOffset.UTC) - 1;
        } catch (DateTimeParseException e) {
            return null;
        }
    }
}
