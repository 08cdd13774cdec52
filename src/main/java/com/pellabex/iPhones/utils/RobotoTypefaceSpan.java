/*
 * The typeface is loaded once, in the constructor, and set on the paint for both the draw and the
 * measure passes, so the measured widths match the drawn text.
 */
package com.pellabex.iPhones.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Draws the spanned text in a font loaded from the app's assets, e.g. "roboto_medium.ttf".
 */
public class RobotoTypefaceSpan extends MetricAffectingSpan {

    private Typeface typeface;

    public RobotoTypefaceSpan(Context context, String fontFile) {
        // createFromAsset throws if the file is missing from assets, so a wrong name fails here
        // rather than while drawing.
        typeface = Typeface.createFromAsset(context.getAssets(), fontFile);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setTypeface(typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        paint.setTypeface(typeface);
    }
}
