// Stand-in for MPAndroidChart (not served by the registry), written from the app's callers.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;

public class LimitLine {
    private final float limit;
    private float lineWidth = 2f;
    private int lineColor = Color.RED;
    private DashPathEffect dashPathEffect;

    public LimitLine(float limit) { this.limit = limit; }

    public float getLimit() { return limit; }

    public float getLineWidth() { return lineWidth; }

    /**
     * The width is stored as given; MPAndroidChart clamps it to 0.2–12 and converts it from dp to
     * pixels.
     */
    public void setLineWidth(float width) { lineWidth = width; }

    public int getLineColor() { return lineColor; }

    public void setLineColor(int color) { lineColor = color; }

    public DashPathEffect getDashPathEffect() { return dashPathEffect; }

    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        dashPathEffect = new DashPathEffect(new float[] {lineLength, spaceLength}, phase);
    }
}
