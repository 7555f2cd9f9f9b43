/*
 * Holds text layout settings: a TextPaint, a direction heuristic, a line-break strategy and a
 * hyphenation frequency. They are built from separate values or copied out of a platform
 * PrecomputedText.Params. equals, hashCode and toString read the paint's measuring attributes
 * rather than its identity, so two params built on different paints with matching attributes
 * compare equal.
 */
package app.text;

import android.graphics.Paint;
import android.os.Build;
import android.text.PrecomputedText;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;

import java.util.Objects;

public final class TextParams {
    /**
     * The caller's paint is stored by reference, so later changes to it also change what equals,
     * hashCode and toString report.
     */
    public final TextPaint textPaint;
    public final int breakStrategy;
    public final int hyphenationFrequency;
    public final TextDirectionHeuristic textDirection;
    public TextParams(TextPaint textPaint, TextDirectionHeuristic textDir,
                      int breakStrategy, int hyphenationFrequency) {
        // On API 29 and above a platform builder is also run with the same four values before the
        // fields are assigned.
        if (Build.VERSION.SDK_INT >= 29) {
            // The built platform params are not kept
            new PrecomputedText.Params.Builder(textPaint)
                            .setBreakStrategy(breakStrategy)
                            .setHyphenationFrequency(hyphenationFrequency)
                            .setTextDirection(textDir)
                            .build();
        }
        this.textPaint = textPaint;
        this.textDirection = textDir;
        this.breakStrategy = breakStrategy;
        this.hyphenationFrequency = hyphenationFrequency;
    }
    
    /**
     * Copies the four values out of a platform Params; PrecomputedText.Params exists only from API
     * 28, so this constructor can be used only there.
     */
    public TextParams(PrecomputedText.Params params) {
        this.textPaint = params.getTextPaint();
        this.textDirection = params.getTextDirection();
        this.breakStrategy = params.getBreakStrategy();
        this.hyphenationFrequency = params.getHyphenationFrequency();
    }
    
    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof TextParams)) {
            return false;
        }
        TextParams otherTextMetricsParams = (TextParams) other;
        if (this.breakStrategy != otherTextMetricsParams.breakStrategy ||
            this.hyphenationFrequency != otherTextMetricsParams.hyphenationFrequency) {
            return false;
        }

        Paint tp = textPaint;
        Paint otherTp = otherTextMetricsParams.textPaint;

        // Floats are compared with !=, so 0.0 and -0.0 count as the same while NaN never matches
        // NaN.
        if (tp.getTextSize() != otherTp.getTextSize() ||
            tp.getTextScaleX() != otherTp.getTextScaleX() ||
            tp.getTextSkewX() != otherTp.getTextSkewX()) {
            return false;
        }

        if (tp.getLetterSpacing() != otherTp.getLetterSpacing() ||
            tp.isElegantTextHeight() != otherTp.isElegantTextHeight()) {
            return false;
        }

        // TextUtils.equals treats two null feature strings as equal; locale lists are compared
        // with equals.
        if (!TextUtils.equals(tp.getFontFeatureSettings(),
                otherTp.getFontFeatureSettings()) ||
            tp.getFlags() != otherTp.getFlags() ||
            !tp.getTextLocales().equals(otherTp.getTextLocales())) {
            return false;
        }

        // A null typeface matches only another null; the direction heuristics must be the very
        // same instance, because they are compared with ==.
        return (
            tp.getTypeface() == null ? otherTp.getTypeface() == null :
                tp.getTypeface().equals(otherTp.getTypeface()))
                && (this.textDirection == otherTextMetricsParams.textDirection);
    }

    @Override
    public final int hashCode() {
        // Hashes the same paint values that equals compares, together with the direction and both
        // ints, but leaves out the font feature settings.
        return Objects.hash(textPaint.getTextSize(), textPaint.getTextScaleX(),
                textPaint.getTextSkewX(), textPaint.getLetterSpacing(),
                textPaint.getFlags(), textPaint.getTextLocales(),
                textPaint.getTypeface(), textPaint.isElegantTextHeight(),
                this.textDirection, this.breakStrategy, this.hyphenationFrequency);
    }
 
    @Override
    public final String toString() {
        // Builds one brace-wrapped line such as {textSize=14.0, textScaleX=1.0, ...}; string
        // concatenation writes a null typeface as null.
        StringBuilder builder =
                (new StringBuilder()).append("{")
                    .append("textSize=" + textPaint.getTextSize())
                    .append(", textScaleX=" + textPaint.getTextScaleX())
                    .append(", textSkewX=" + textPaint.getTextSkewX());

        builder.append(", letterSpacing=" + textPaint.getLetterSpacing())
                .append(", elegantTextHeight=" + textPaint.isElegantTextHeight());

        builder.append(", textLocale=" + textPaint.getTextLocales());

        builder.append(", typeface=" + textPaint.getTypeface());

        builder.append(", variationSettings=" + textPaint.getFontVariationSettings());

        builder.append(", textDir=" + this.textDirection)
                .append(", breakStrategy=" + this.breakStrategy)
                .append(", hyphenationFrequency=" + this.hyphenationFrequency)
                .append("}");

        return builder.toString();
    }
}
