// Shared HTTP plumbing of the stand-ins below (not a stand-in itself).
package stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Not a stand-in itself: the HTTP plumbing the stand-ins in this folder share (a JDK HttpServer on
 * 127.0.0.1, query/form parsing, replies, data files read from stubs/data).
 */
abstract class StandInServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    /** Data files, relative to the working directory (the project root under Maven). */
    static final Path DATA_DIR = Paths.get("stubs", "data");

    private HttpServer server;
    private ExecutorService pool;

    /**
     * Starts on 127.0.0.1:port (0 = a free port) and returns the bound port. A fixed port that another
     * run holds is retried for up to two minutes.
     */
    public synchronized int start(int port) throws IOException {
        if (server != null) throw new IllegalStateException(getClass().getSimpleName() + " already started");
        HttpServer s = null;
        for (long deadline = System.currentTimeMillis() + 120_000; s == null; ) {
            try {
                s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            } catch (java.net.BindException busy) {
                if (port == 0 || System.currentTimeMillis() > deadline) throw busy;
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    throw busy;
                }
            }
        }
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, getClass().getSimpleName());
            t.setDaemon(true);
            return t;
        });
        s.setExecutor(pool);
        s.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (Exception e) {
                try {
                    sendJson(exchange, 500, Map.of("status", "error", "message", String.valueOf(e.getMessage())));
                } catch (IOException ignored) {
                }
            } finally {
                exchange.close();
            }
        });
        s.start();
        server = s;
        return port();
    }

    public synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        pool.shutdownNow();
        server = null;
    }

    public synchronized int port() {
        if (server == null) throw new IllegalStateException(getClass().getSimpleName() + " not started");
        return server.getAddress().getPort();
    }

    protected abstract void handle(HttpExchange exchange) throws IOException;

    static JsonElement readJson(Path file) throws IOException {
        return JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8));
    }

    /** Query parameters, URL-decoded; the first value of a repeated name wins. */
    static Map<String, String> query(HttpExchange exchange) {
        return decodePairs(exchange.getRequestURI().getRawQuery());
    }

    static Map<String, String> decodePairs(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            out.putIfAbsent(decode(name), decode(value));
        }
        return out;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    static void sendJson(HttpExchange exchange, int code, Object payload) throws IOException {
        send(exchange, code, "application/json; charset=utf-8", GSON.toJson(payload).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int code, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        boolean noBody = body.length == 0 || "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(code, noBody ? -1 : body.length);
        if (!noBody) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** A few bytes that start like a file of the given container, with its MIME type. */
    static void sendMedia(HttpExchange exchange, String extension) throws IOException {
        String ext = extension.toLowerCase();
        byte[] bytes;
        String type;
        switch (ext) {
            case "ts":
                // two MPEG-TS null packets (sync byte 0x47, PID 0x1FFF)
                bytes = new byte[376];
                java.util.Arrays.fill(bytes, (byte) 0xFF);
                for (int p = 0; p < 2; p++) {
                    bytes[p * 188] = 0x47;
                    bytes[p * 188 + 1] = 0x1F;
                    bytes[p * 188 + 2] = (byte) 0xFF;
                    bytes[p * 188 + 3] = 0x10;
                }
                type = "video/mp2t";
                break;
            case "mkv":
                bytes = new byte[]{0x1A, 0x45, (byte) 0xDF, (byte) 0xA3, (byte) 0x84, 0x42, (byte) 0x82, (byte) 0x81, 0x08};
                type = "video/x-matroska";
                break;
            default:
                // an ISO-BMFF "ftyp" box
                bytes = new byte[]{0, 0, 0, 0x18, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
                        'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
                type = "video/" + ("mp4".equals(ext) || "m4v".equals(ext) ? "mp4" : ext);
        }
        send(exchange, 200, type, bytes);
    }

    /** "http://host:port" as the client addressed this server. */
    static String origin(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null || host.isBlank()) {
            host = "127.0.0.1:" + exchange.getLocalAddress().getPort();
        }
        return "http://" + host;
    }
}
