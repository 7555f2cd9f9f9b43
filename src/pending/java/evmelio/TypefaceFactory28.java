/*
 * Builds Typefaces with the android.graphics.fonts API, from resource-backed family entries in C,
 * font files opened through a ContentResolver in D, or a single font resource in E. C and D skip
 * fonts that fail with IOException and return null when none build or another Exception escapes.
 * Both set the typeface style from the family font that pickBestFont rates closest to the request.
 * H always throws.
 */
package evmelio;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;
import android.graphics.fonts.FontStyle;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

public final class TypefaceFactory28 extends f2.a_2 {
    @Override
    public final Typeface C(Context context, k1.f_2 familyEntry, Resources resources, int style) {
        try {
            // Stays null until a font builds. That tells the loop whether to create the builder or
            // add to it, and afterwards shows whether any font succeeded.
            FontFamily.Builder builder = null;
            for (k1.g_2 entry : familyEntry.a) {
                try {
                    // A true entry.c maps to slant 1, the platform's italic slant. An IOException
                    // drops only this entry.
                    Font font = new Font.Builder(resources, entry.f).setWeight(entry.b).setSlant(entry.c ? 1 : 0).setTtcIndex(entry.e).setFontVariationSettings(entry.d).build();
                    if (builder == null) {
                        builder = new FontFamily.Builder(font);
                    } else {
                        builder.addFont(font);
                    }
                } catch (IOException e) {
                }
            }
            if (builder == null) {
                return null;
            }
            FontFamily family = builder.build();
            return new Typeface.CustomFallbackBuilder(family).setStyle(pickBestFont(family, style).getStyle()).build();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public final Typeface D(Context context, p1.f_2[] fonts, int style) {
        ContentResolver contentResolver = context.getContentResolver();
        try {
            FontFamily.Builder builder = null;
            for (p1.f_2 fontInfo : fonts) {
                try {
                    // Each font is opened read-only with no cancellation signal, and a null
                    // descriptor skips the entry.
                    ParcelFileDescriptor descriptor = contentResolver.openFileDescriptor(fontInfo.a, "r", null);
                    if (descriptor != null) {
                        try {
                            Font font = new Font.Builder(descriptor).setWeight(fontInfo.c).setSlant(fontInfo.d ? 1 : 0).setTtcIndex(fontInfo.b).build();
                            if (builder == null) {
                                builder = new FontFamily.Builder(font);
                            } else {
                                builder.addFont(font);
                            }
                        } catch (Throwable e) {
                            try {
                                descriptor.close();
                            } catch (Throwable closeError) {
                                e.addSuppressed(closeError);
                            }
                            throw e;
                        }
                    }
                    // After a successful build the descriptor is closed here.
                    if (descriptor != null) {
                        descriptor.close();
                    }
                } catch (IOException e) {
                }
            }
            if (builder == null) {
                return null;
            }
            FontFamily family = builder.build();
            return new Typeface.CustomFallbackBuilder(family).setStyle(pickBestFont(family, style).getStyle()).build();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public final p1.f_2 H(int style, p1.f_2[] fonts) {
        throw new RuntimeException("Do not use this function in API 29 or later.");
    }

    public static Font pickBestFont(FontFamily fontFamily, int style) {
        // Style bit 1 asks for weight 700 instead of 400, and bit 2 asks for italic, so style 3
        // wants 700 italic.
        FontStyle fontStyle = new FontStyle((style & 1) != 0 ? 700 : 400, (style & 2) != 0 ? 1 : 0);
        Font font = fontFamily.getFont(0);
        int styleDistance = styleDistance(fontStyle, font.getStyle());
        for (int index = 1; index < fontFamily.getSize(); index++) {
            Font candidate = fontFamily.getFont(index);
            int candidateDistance = styleDistance(fontStyle, candidate.getStyle());
            // Only a strictly smaller distance replaces the current pick, so ties keep the earlier
            // font. Example for style 3: a 400 italic font scores 3 and a 700 upright font scores
            // 2, so the upright one wins.
            if (candidateDistance < styleDistance) {
                font = candidate;
                styleDistance = candidateDistance;
            }
        }
        return font;
    }

    @Override
    public final Typeface E(Context context, Resources resources, int id, String path, int style) {
        try {
            Font font = new Font.Builder(resources, id).build();
            FontFamily family = new FontFamily.Builder(font).build();
            // The single font's own style becomes the typeface style, and any failure yields null.
            return new Typeface.CustomFallbackBuilder(family).setStyle(font.getStyle()).build();
        } catch (Exception e) {
            return null;
        }
    }

    public static int styleDistance(FontStyle fontStyle, FontStyle other) {
        // A slant mismatch costs 2 and each whole 100 of weight difference costs 1, with
        // truncation. So 400 against 550 gives 1, and 400 against 700 gives 3.
        return (fontStyle.getSlant() == other.getSlant() ? 0 : 2) + (Math.abs(fontStyle.getWeight() - other.getWeight()) / 100);
    }
}
