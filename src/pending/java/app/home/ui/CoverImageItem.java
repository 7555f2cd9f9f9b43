/*
 * Draws a media item's cover for a given image URL. First it records in the dirty flags whether
 * the URL changed, and if nothing needs redrawing it may skip the body. A non-blank URL is loaded
 * with a crossfade; a null or blank one gets a plain colored box instead.
 */
package app.home.ui;

import android.content.Context;

import coil.compose.SingletonAsyncImageKt;
import coil.request.ImageRequest;

import com.ralretia.player.data.models.MediaItem;

import boxlayout.Boxes;
import functions.Function3;
import graphics.GraphicsUtils;
import model2.Unit;
import runtime.Composer;
import runtime.ComposerImpl;
import scale.ContentScales;
import strings.StringUtils;

public final class CoverImageItem implements Function3 {
    public final Context context;
    public final MediaItem item;
    public CoverImageItem(Context context, MediaItem item) {
        this.context = context;
        this.item = item;
    }

    @Override
    public final Object invoke(Object imageUrl, Object composer, Object $changed) {
        String imageUrl2 = (String) imageUrl;
        Composer currentComposer = (Composer) composer;
        int $dirty = ((Number) $changed).intValue();
        // When bits 2 and 4 of $dirty are both clear, the composer is asked whether the URL
        // changed, and 4 (changed) or 2 (unchanged) is recorded.
        if ((($dirty & 6) == 0)) {
            $dirty |= ((ComposerImpl) currentComposer).changed(imageUrl2) ? 4 : 2;
        }
        // Mask 19 keeps bits 1, 2 and 16. For example, $changed 16 with an unchanged URL gives 18,
        // which may skip; a changed URL gives 20, and 20 & 19 is 16, so the image is drawn.
        if ((($dirty & 19) == 18)) {
            if (((ComposerImpl) currentComposer).getSkipping()) {
                ((ComposerImpl) currentComposer).skipToGroupEnd();
                return Unit.INSTANCE;
            }
        }
        // Each branch opens its own replace group and closes it with end(false), so the groups
        // stay balanced whichever branch runs.
        if (imageUrl2 != null && !StringUtils.isBlank(imageUrl2)) {
            ((ComposerImpl) currentComposer).startReplaceGroup(303279667);
            ImageRequest requestBuilder =
                    new ImageRequest.Builder(this.context)
                            .data(imageUrl2)
                            .crossfade(true)
                            .build();
            // The item's title, or null when there is no item, is passed as the image's content
            // description.
            SingletonAsyncImageKt.AsyncImage_gl8XCv8(requestBuilder, this.item != null ? this.item.getTitle() : null, androidx.compose.foundation.layout.d_2.c, null, null, null, ContentScales.imageScale, 0.0F, null, 0, false, null, currentComposer, 1573248, 0, 4024);
            ((ComposerImpl) currentComposer).end(false);
        } else {
            ((ComposerImpl) currentComposer).startReplaceGroup(303753254);
            Boxes.box(androidx.compose.foundation.a_2.b(androidx.compose.foundation.layout.d_2.c, GraphicsUtils.color(4279441186L), GraphicsUtils.rectangleShape), currentComposer, 6);
            ((ComposerImpl) currentComposer).end(false);
        }
        return Unit.INSTANCE;
    }
}
