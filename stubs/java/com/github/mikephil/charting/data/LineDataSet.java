// Stand-in for MPAndroidChart (not served by the registry), written from the app's callers.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import java.util.ArrayList;
import java.util.List;

public class LineDataSet {
    public enum Mode { LINEAR }

    private final List<Entry> entries;
    private boolean drawCircles = true, drawCircleHole = true, drawValues = true;
    private float lineWidth = 1f;
    private Mode mode = Mode.LINEAR;
    private int color = Color.BLUE, circleColor = Color.BLUE, highLightColor = Color.GRAY;
    private DashPathEffect dashPathEffect;

    public LineDataSet(List<Entry> entries, String label) {
        // Copies the list; MPAndroidChart keeps the caller's own list, so the caller's later
        // changes show in the set.
        this.entries = entries == null ? new ArrayList<>() : new ArrayList<>(entries);
    }

    public List<Entry> getEntries() { return entries; }

    public void addEntry(Entry e) {
        if (e != null) entries.add(e);
    }

    public void clear() { entries.clear(); }

    public boolean isDrawCirclesEnabled() { return drawCircles; }

    public void setDrawCircles(boolean enabled) { drawCircles = enabled; }

    public boolean isDrawCircleHoleEnabled() { return drawCircleHole; }

    public void setDrawCircleHole(boolean enabled) { drawCircleHole = enabled; }

    public boolean isDrawValuesEnabled() { return drawValues; }

    public void setDrawValues(boolean enabled) { drawValues = enabled; }

    public float getLineWidth() { return lineWidth; }

    /**
     * The width is stored as given; MPAndroidChart clamps it to 0–10 and converts it from dp to
     * pixels.
     */
    public void setLineWidth(float width) { lineWidth = width; }

    public Mode getMode() { return mode; }

    public void setMode(Mode mode) { this.mode = mode; }

    public int getColor() { return color; }

    public void setColor(int color) { this.color = color; }

    public int getCircleColor() { return circleColor; }

    public void setCircleColor(int color) { circleColor = color; }

    public int getHighLightColor() { return highLightColor; }

    public void setHighLightColor(int color) { highLightColor = color; }

    public DashPathEffect getDashPathEffect() { return dashPathEffect; }

    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        dashPathEffect = new DashPathEffect(new float[] {lineLength, spaceLength}, phase);
    }
}
