package app.xtream;

import B.C_2;

import Y2.D_2;
import Y2.E_2;
import Y2.K;

/**
 * Adds fixed User-Agent, Accept and X-Requested-With headers to every request.
 */
public final class UserAgentInterceptor implements Y2.v_2 {

    @Override
    public K a(C_2 chain) {
        // Headers are set on a builder taken from the chain's request, and the built request is
        // passed on.
        D_2 builder = ((E_2) chain.i).c();
        builder.d("User-Agent", "RalreTia-Player/1.1.6 (Android; ARM/x86)");
        builder.d("Accept", "application/json, text/plain, */*");
        builder.d("X-Requested-With", "com.ralretia.player");
        return chain.f(builder.b());
    }
}
