/*
 * Captures the layout settings of a PrecomputedText.Params (paint, direction heuristic, break
 * strategy and hyphenation frequency) and gives value equality over them. equals compares the
 * paint attribute by attribute rather than by identity, so params built from different but equally
 * configured paints are equal. hashCode hashes only attributes that equals also compares, which
 * keeps equal objects on equal hashes. toString prints these values for debugging.
 */
package app.text;

import android.graphics.Paint;
import android.text.PrecomputedText;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;

import java.util.Objects;

public final class PrecomputedParams {

    public final TextDirectionHeuristic textDirection;
    public final TextPaint              textPaint;
    public final int                    breakStrategy;
    public final int                    hyphenationFrequency;

    /**
     * Reads the four values once; a null params throws NullPointerException.
     */
    public PrecomputedParams(final PrecomputedText.Params params) {
        textPaint            = params.getTextPaint();
        textDirection        = params.getTextDirection();
        breakStrategy        = params.getBreakStrategy();
        hyphenationFrequency = params.getHyphenationFrequency();
    }

    @Override
    public final boolean equals(final Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof PrecomputedParams)) return false;

        final PrecomputedParams param = (PrecomputedParams) obj;

        // The cheap int checks run first, so those mismatches end before any paint getter is
        // called.
        if (breakStrategy != param.breakStrategy || hyphenationFrequency != param.hyphenationFrequency) return false;

        final Paint paint1 = textPaint;
        final Paint paint2 = param.textPaint;

        if (paint1.getTextSize() != paint2.getTextSize() || paint1.getTextScaleX() != paint2.getTextScaleX() || paint1.getTextSkewX() != paint2.getTextSkewX()) return false;
        // TextUtils.equals treats two null font feature strings as equal.
        if (paint1.getLetterSpacing() != paint2.getLetterSpacing() || !TextUtils.equals(paint1.getFontFeatureSettings(), paint2.getFontFeatureSettings()) || (paint1.getFlags() != paint2.getFlags())) return false;
        if (paint1.isElegantTextHeight() != paint2.isElegantTextHeight()) return false;
        if (!paint1.getTextLocales().equals(paint2.getTextLocales())) return false;

        // The typeface may be null on either side, and null matches only null.
        if (paint1.getTypeface() == null) {
            if (paint2.getTypeface() != null) return false;
        } else if (!paint1.getTypeface().equals(paint2.getTypeface())) return false;

        // The direction heuristic is compared by reference, not with equals.
        return textDirection == param.textDirection;
    }

    @Override
    public final int hashCode() {
        // Font feature settings are compared in equals but left out here; equal objects still hash
        // the same.
        return Objects.hash(
                textPaint.getTextSize(), textPaint.getTextScaleX(), textPaint.getTextSkewX(),
                textPaint.getLetterSpacing(), textPaint.getFlags(), textPaint.getTextLocales(),
                textPaint.getTypeface(), textPaint.isElegantTextHeight(), textDirection,
                breakStrategy, hyphenationFrequency
        );
    }

    @Override
    public final String toString() {
        // Also prints font variation settings, which neither equals nor hashCode looks at.
        return "{"
                + "textSize=" + textPaint.getTextSize()
                + ", textScaleX=" + textPaint.getTextScaleX()
                + ", textSkewX=" + textPaint.getTextSkewX()
                + ", letterSpacing=" + textPaint.getLetterSpacing()
                + ", elegantTextHeight=" + textPaint.isElegantTextHeight()
                + ", textLocale=" + textPaint.getTextLocales()
                + ", typeface=" + textPaint.getTypeface()
                + ", variationSettings=" + textPaint.getFontVariationSettings()
                + ", textDir=" + textDirection
                + ", breakStrategy=" + breakStrategy
                + ", hyphenationFrequency=" + hyphenationFrequency
                + "}";
    }
}
