// Stand-in for The Movie Database API (api.themoviedb.org/3): search, details, videos, credits, person credits.
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for TMDb's API v3 as TmdbClient and its loaders call it (set ralretia_tmdb_settings /
 * tmdb_base_url to {@link #baseUrl()}): GET /3/search/movie|tv (query, language,
 * primary_release_year / first_air_date_year), /3/movie|tv/{id} (details), /3/movie|tv/{id}/videos,
 * /3/movie|tv/{id}/credits and /3/person/{id}/combined_credits (language), from stubs/data/tmdb.json.
 * Every request must carry an api_key listed there (401 with TMDb's status_code 7 otherwise): its own
 * and YOUR_TMDB_API_KEY, the app's default, which stands for the key the app is built with. With a
 * language a title answers only if it has a translation for it (its title or original title must
 * contain the query); without one, en-US text. Requests are kept for {@link #requests()}.
 */
public final class TmdbStandIn extends StandInServer {
    public static final int DEFAULT_PORT = 8483;

    private static final Pattern ITEM = Pattern.compile("^/3/(movie|tv)/(\\d+)(/videos|/credits)?$");
    private static final Pattern PERSON = Pattern.compile("^/3/person/(\\d+)/combined_credits$");

    private final JsonObject data;
    private final Set<String> apiKeys = new HashSet<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    public TmdbStandIn() throws IOException {
        this(DATA_DIR);
    }

    public TmdbStandIn(Path dataDir) throws IOException {
        data = readJson(dataDir.resolve("tmdb.json")).getAsJsonObject();
        for (JsonElement key : data.getAsJsonArray("api_keys")) apiKeys.add(key.getAsString());
    }

    /** http://127.0.0.1:PORT (replaces https://api.themoviedb.org). */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** Path and query of every request received, in order. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    @Override
    protected void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        requests.add(path + "?" + ex.getRequestURI().getRawQuery());
        Map<String, String> q = query(ex);
        // Only the api_key query parameter is checked, so a request that authenticates with a
        // bearer token in the Authorization header, which TMDb accepts, gets a 401 here.
        if (!apiKeys.contains(q.getOrDefault("api_key", ""))) {
            sendJson(ex, 401, status(7, "Invalid API key: You must be granted a valid key."));
            return;
        }
        String lang = q.get("language");
        Matcher item = ITEM.matcher(path);
        Matcher person = PERSON.matcher(path);
        if (path.equals("/3/search/movie") || path.equals("/3/search/tv")) {
            String type = path.substring("/3/search/".length());
            String year = q.get(type.equals("movie") ? "primary_release_year" : "first_air_date_year");
            sendJson(ex, 200, search(type, q.getOrDefault("query", ""), lang, year));
        } else if (item.matches()) {
            JsonObject entry = find(item.group(1), Integer.parseInt(item.group(2)));
            if (entry == null) {
                sendJson(ex, 404, status(34, "The resource you requested could not be found."));
                return;
            }
            JsonObject out = new JsonObject();
            out.addProperty("id", entry.get("id").getAsInt());
            if (item.group(3) == null) {
                // Details carry only the same fields as a search result, far fewer than TMDb's
                // details response, with no genres and the like.
                out = summary(item.group(1), entry, lang);
            } else if (item.group(3).equals("/videos")) {
                out.add("results", entry.getAsJsonArray("videos"));
            } else {
                // The credits reply holds only id and cast, whereas TMDb's credits response also
                // carries a crew array.
                out.add("cast", entry.getAsJsonArray("cast"));
            }
            sendJson(ex, 200, out);
        } else if (person.matches()) {
            sendJson(ex, 200, combinedCredits(Integer.parseInt(person.group(1)), lang));
        } else {
            sendJson(ex, 404, status(34, "The resource you requested could not be found."));
        }
    }

    private JsonObject search(String type, String query, String lang, String year) {
        String needle = query.trim().toLowerCase(Locale.ROOT);
        JsonArray results = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(type)) {
            JsonObject entry = e.getAsJsonObject();
            JsonObject text = translation(entry, lang);
            // With a language, a title lacking that translation is dropped, whereas TMDb still
            // returns it with fallback text.
            if (needle.isEmpty() || (lang != null && text == null)) continue;
            String title = titleIn(type, entry, text);
            String original = entry.get(type.equals("movie") ? "original_title" : "original_name").getAsString();
            if (!title.toLowerCase(Locale.ROOT).contains(needle) && !original.toLowerCase(Locale.ROOT).contains(needle)) continue;
            String date = entry.get(type.equals("movie") ? "release_date" : "first_air_date").getAsString();
            if (year != null && !date.startsWith(year)) continue;
            results.add(summary(type, entry, lang));
        }
        JsonObject out = new JsonObject();
        // Every match comes back as page 1 of 1 and any page parameter is ignored, whereas TMDb
        // pages search results twenty at a time.
        out.addProperty("page", 1);
        out.add("results", results);
        out.addProperty("total_results", results.size());
        out.addProperty("total_pages", 1);
        return out;
    }

    /** A person's cast credits over all titles, each with the fields of its kind and media_type. */
    private JsonObject combinedCredits(int personId, String lang) {
        JsonArray cast = new JsonArray();
        for (String type : new String[]{"movie", "tv"}) {
            for (JsonElement e : data.getAsJsonArray(type)) {
                JsonObject entry = e.getAsJsonObject();
                for (JsonElement c : entry.getAsJsonArray("cast")) {
                    JsonObject member = c.getAsJsonObject();
                    if (member.get("id").getAsInt() != personId) continue;
                    JsonObject credit = summary(type, entry, lang);
                    credit.addProperty("media_type", type);
                    credit.addProperty("character", member.get("character").getAsString());
                    cast.add(credit);
                }
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("id", personId);
        // Only cast credits are gathered, whereas TMDb's combined_credits also lists crew.
        out.add("cast", cast);
        return out;
    }

    private JsonObject summary(String type, JsonObject entry, String lang) {
        boolean movie = type.equals("movie");
        JsonObject text = translation(entry, lang);
        JsonObject out = new JsonObject();
        out.addProperty("id", entry.get("id").getAsInt());
        out.addProperty(movie ? "title" : "name", titleIn(type, entry, text));
        String originalKey = movie ? "original_title" : "original_name";
        out.add(originalKey, entry.get(originalKey));
        out.addProperty("overview", text == null ? "" : text.get("overview").getAsString());
        String dateKey = movie ? "release_date" : "first_air_date";
        out.add(dateKey, entry.get(dateKey));
        out.add("vote_average", entry.get("vote_average"));
        out.add("poster_path", entry.get("poster_path"));
        out.add("backdrop_path", entry.get("backdrop_path"));
        return out;
    }

    /** The entry's text in the language asked for (en-US when none is asked), or null. */
    private static JsonObject translation(JsonObject entry, String lang) {
        JsonObject translations = entry.getAsJsonObject("translations");
        return translations.getAsJsonObject(lang == null || lang.isEmpty() ? "en-US" : lang);
    }

    private static String titleIn(String type, JsonObject entry, JsonObject text) {
        String key = type.equals("movie") ? "title" : "name";
        if (text != null && text.has(key)) return text.get(key).getAsString();
        return entry.get(type.equals("movie") ? "original_title" : "original_name").getAsString();
    }

    private JsonObject find(String type, int id) {
        for (JsonElement e : data.getAsJsonArray(type)) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject status(int code, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("status_code", code);
        out.addProperty("status_message", message);
        out.addProperty("success", false);
        return out;
    }
}
