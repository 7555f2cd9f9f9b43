/*
 * Composable slot content that shows a poster URL as an image loaded through Coil, sized 1280 by
 * 720 with a crossfade and the credit's title as content description. Null or blank URLs draw
 * nothing.
 */
package app.playlist.ui;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import app.xtream.TmdbPersonCredit;
import coil.compose.SingletonAsyncImageKt;
import coil.request.ImageRequest;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.text.StringsKt;

public final class PosterImageContent implements Function3 {
    public final Context $context;
    public final TmdbPersonCredit $romance;

    public PosterImageContent(Context context, TmdbPersonCredit tmdbPersonCredit) {
        this.$context = context;
        this.$romance = tmdbPersonCredit;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        String str = (String) obj;
        Composer composer = (Composer) obj2;
        int intValue = ((Number) obj3).intValue();
        // If the caller has not already said whether the URL changed, the composer is asked: 4
        // means changed, 2 means the same.
        if ((intValue & 6) == 0) {
            intValue |= ((ComposerImpl) composer).changed(str) ? 4 : 2;
        }
        // Skipping needs 18 under mask 19, meaning bits 2 and 16 set and bit 1 clear; e.g. an
        // unchanged URL with incoming flags 16 becomes 16 | 2 = 18.
        if ((intValue & 19) == 18) {
            ComposerImpl composerImpl = (ComposerImpl) composer;
            if (composerImpl.getSkipping()) {
                composerImpl.skipToGroupEnd();
                return Unit.INSTANCE;
            }
        }
        if (str != null && !StringsKt.isBlank(str)) {
            SingletonAsyncImageKt.AsyncImage_gl8XCv8(new ImageRequest.Builder(this.$context).data(str).size(1280, 720).crossfade(true).build(), this.$romance != null ? this.$romance.title : null, androidx.compose.foundation.layout.d_2.c, null, null, null, z0.j_2.a, 0.0f, null, 0, false, null, composer, 1573248, 0, 4024);
        }
        return Unit.INSTANCE;
    }
}
