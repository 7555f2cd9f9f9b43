package app.xtream;

import A2.j_2;

import G2.e_2;

import M2.n_2;

import O2.y_2;

import Y2.D_2;
import Y2.E_2;
import Y2.K;
import Y2.O_2;

import app.playlist.ui.NavigationScreens;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.util.LinkedHashMap;
import java.util.Map;

import u2.p_2;

import U1.b_2;

import y2.d_2;

import z2.a_2;

public final class FetchActionMap extends j_2 implements e_2 {

    public final String action;
    public final XtreamClient api;

    public FetchActionMap(XtreamClient api, String action, d_2 continuation) {
        super(2, continuation);
        this.api = api;
        this.action = action;
    }

    @Override
    public final d_2 create(Object obj, d_2 continuation) {
        return new FetchActionMap(api, action, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object completion) {
        return ((FetchActionMap) create((y_2) obj, (d_2) completion)).invokeSuspend(p_2.a);
    }

    /**
     * Streams the action's JSON array into an id-to-name map, so entries parsed before an error
     * are kept.
     */
    @Override
    public Object invokeSuspend(Object obj) {
        XtreamClient api = this.api;
        a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
        NavigationScreens.throwIfFailed(obj);
        // LinkedHashMap keeps the server's order. A repeated id keeps its first position but takes
        // the later name.
        Map<String, String> map = new LinkedHashMap<>();
        try {
            String url = api.baseUrl() + "/player_api.php?username=" + api.username + "&password=" + api.password + "&action=" + action;
            D_2 builder = new D_2();
            builder.g(url);
            E_2 httpRequest = builder.b();
            K response = api.httpClient.a(httpRequest).e();
            try {
                if (response.e()) {
                    O_2 body = response.o;
                    if (body != null) {
                        JsonReader jsonReader = new JsonReader(body.charStream());
                        // Lenient mode lets Gson accept loosely formed JSON from the server.
                        jsonReader.setLenient(true);
                        // Anything other than a top-level array yields an empty map.
                        if (jsonReader.peek() == JsonToken.BEGIN_ARRAY) {
                            jsonReader.beginArray();
                            // The loop stops at the first element that is not an object, and the
                            // rest of the array is not read.
                            while (jsonReader.hasNext() && jsonReader.peek() == JsonToken.BEGIN_OBJECT) {
                                jsonReader.beginObject();
                                String id = "";
                                String name = "";
                                while (jsonReader.hasNext()) {
                                    String key = jsonReader.nextName();
                                    if (key != null) {
                                        // Several key spellings feed the same field. If more than
                                        // one appears, the last one read wins.
                                        switch (key) {
                                            case "cat_id":
                                            case "id":
                                            case "category_id":
                                                String idVal = XtreamClient.readStringOrNull(api, jsonReader);
                                                String trimmedId = "";
                                                if (idVal != null) {
                                                    trimmedId = n_2.O0(idVal).toString();
                                                    if (trimmedId == null) {
                                                        trimmedId = "";
                                                    }
                                                }
                                                id = trimmedId;
                                                // continue skips the skipValue below because this
                                                // value has already been consumed.
                                                continue;
                                            case "name":
                                            case "title":
                                            case "category_name":
                                                String nameVal = XtreamClient.readStringOrNull(api, jsonReader);
                                                String trimmedName = "";
                                                if (nameVal != null) {
                                                    trimmedName = n_2.O0(nameVal).toString();
                                                    if (trimmedName == null) {
                                                        trimmedName = "";
                                                    }
                                                }
                                                name = trimmedName;
                                                continue;
                                        }
                                    }
                                    // Unknown keys and null keys have their values skipped so the
                                    // reader stays aligned.
                                    jsonReader.skipValue();
                                }
                                jsonReader.endObject();
                                // An entry is stored only when n_2.v0 is false for both id and
                                // name.
                                if (!n_2.v0(id) && !n_2.v0(name)) {
                                    map.put(id, name);
                                }
                            }
                            // The closing bracket is consumed only when reached. After an early
                            // stop it stays unread.
                            if (jsonReader.peek() == JsonToken.END_ARRAY) {
                                jsonReader.endArray();
                            }
                        }
                    }
                }
            } catch (Throwable th) {
                b_2.w(response, th);
                throw th;
            }
            b_2.w(response, null);
        } catch (Exception ignored) {
            // On failure, the entries read so far are returned.
        }
        return map;
    }
}
