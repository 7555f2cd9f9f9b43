/*
 * OkHttp interceptor that copies each outgoing request, sets three fixed header values on the copy
 * and returns whatever the rest of the chain responds.
 */
package app.xtream;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds fixed User-Agent, Accept and X-Requested-With headers to every request.
 */
public final class UserAgentInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        // header() replaces any value already set under that name instead of adding a second one,
        // so caller-supplied values for these three are overwritten.
        builder.header("User-Agent", "RalreTia-Player/1.1.6 (Android; ARM/x86)");
        builder.header("Accept", "application/json, text/plain, */*");
        builder.header("X-Requested-With", "com.ralretia.player");
        return chain.proceed(builder.build());
    }
}
