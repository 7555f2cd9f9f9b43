package app.xtream;

import A2.j_2;

import G2.e_2;

import O2.y_2;

import Y2.D_2;
import Y2.E_2;
import Y2.K;
import Y2.O_2;

import app.playlist.ui.NavigationScreens;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;

import u2.l_2;
import u2.p_2;

import U1.b_2;

import y2.d_2;

import z2.a_2;

public final class LoginCoroutine extends j_2 implements e_2 {

    public final XtreamClient api;

    public LoginCoroutine(XtreamClient api, d_2 continuation) {
        super(2, continuation);
        this.api = api;
    }

    @Override
    public final d_2 create(Object obj, d_2 continuation) {
        return new LoginCoroutine(api, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object completion) {
        return ((LoginCoroutine) create((y_2) obj, (d_2) completion)).invokeSuspend(p_2.a);
    }

    /**
     * Runs the login request synchronously. Returns an l_2 holding either the root JSON object or
     * a failure.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        XtreamClient api = this.api;
        a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
        NavigationScreens.throwIfFailed(obj);
        Object failure;
        try {
            String url = api.baseUrl() + "/player_api.php?username=" + api.username + "&password=" + api.password;
            D_2 builder = new D_2();
            builder.g(url);
            E_2 req = builder.b();
            K response = api.httpClient.a(req).e();
            try {
                // A non-success response becomes a failure whose message carries response.l.
                if (!response.e()) {
                    failure = NavigationScreens.failure(new Exception("HTTP error " + response.l));
                } else {
                    O_2 body = response.o;
                    Reader reader = null;
                    if (body != null) {
                        reader = body.charStream();
                    }
                    // A missing body and a body without a reader both end as "Empty body".
                    if (reader == null) {
                        failure = NavigationScreens.failure(new Exception("Empty body"));
                    } else {
                        JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
                        failure = root;
                        JsonObject userInfo = root.getAsJsonObject("user_info");
                        // auth defaults to 0, so a missing user_info or auth field counts as a
                        // rejected login.
                        int authField = 0;
                        if (userInfo != null) {
                            JsonElement authElem = userInfo.get("auth");
                            if (authElem != null) {
                                authField = authElem.getAsInt();
                            }
                        } else {
                            authField = 0;
                        }
                        // Only auth == 1 succeeds, and the root object is then the result.
                        if (authField != 1) {
                            String msg = "Authentication failed";
                            if (userInfo != null) {
                                JsonElement statusElem = userInfo.get("status");
                                // When the server sends a status string, it replaces the default
                                // message.
                                if (statusElem == null || (msg = statusElem.getAsString()) == null) {
                                    msg = "Authentication failed";
                                }
                            }
                            failure = NavigationScreens.failure(new Exception(msg));
                        }
                    }
                }
            } catch (Throwable th) {
                // b_2.w is called with the response on both the error path and the normal path.
                b_2.w(response, th);
                throw th;
            }
            b_2.w(response, null);
        } catch (Exception e) {
            // Any exception becomes a failure instead of propagating. This includes Gson throwing
            // on a non-object root or a non-numeric auth.
            failure = NavigationScreens.failure(e);
        }
        return new l_2(failure);
    }
}
