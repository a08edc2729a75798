// Stand-in for MPAndroidChart (not served by the registry), written from the app's callers.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import com.github.mikephil.charting.formatter.ValueFormatter;
import java.util.ArrayList;
import java.util.List;

public abstract class AxisBase extends ComponentBase {
    private boolean drawLabels = true, drawGridLines = true, drawAxisLine = true, customMin, customMax;
    private float axisMinimum, axisMaximum, granularity;
    private int textColor = Color.BLACK, gridColor = Color.LTGRAY;
    private ValueFormatter valueFormatter;
    private final List<LimitLine> limitLines = new ArrayList<>();

    public boolean isDrawLabelsEnabled() { return drawLabels; }

    public void setDrawLabels(boolean enabled) { drawLabels = enabled; }

    public boolean isDrawGridLinesEnabled() { return drawGridLines; }

    public void setDrawGridLines(boolean enabled) { drawGridLines = enabled; }

    public boolean isDrawAxisLineEnabled() { return drawAxisLine; }

    public void setDrawAxisLine(boolean enabled) { drawAxisLine = enabled; }

    public float getAxisMinimum() { return axisMinimum; }

    public void setAxisMinimum(float min) {
        customMin = true;
        axisMinimum = min;
    }

    public float getAxisMaximum() { return axisMaximum; }

    public void setAxisMaximum(float max) {
        customMax = true;
        axisMaximum = max;
    }

    /**
     * Data bounds are taken as they are, so equal bounds give an empty range, which
     * LineChart.range treats as 1. MPAndroidChart's AxisBase also adds its space settings and
     * widens an empty range by one on each side.
     */
    public void calculate(float dataMin, float dataMax) {
        if (!customMin) axisMinimum = dataMin;
        if (!customMax) axisMaximum = dataMax;
    }

    public float getGranularity() { return granularity; }

    public void setGranularity(float granularity) { this.granularity = granularity; }

    public int getTextColor() { return textColor; }

    public void setTextColor(int color) { textColor = color; }

    public int getGridColor() { return gridColor; }

    public void setGridColor(int color) { gridColor = color; }

    public ValueFormatter getValueFormatter() { return valueFormatter; }

    public void setValueFormatter(ValueFormatter formatter) { valueFormatter = formatter; }

    public List<LimitLine> getLimitLines() { return limitLines; }

    public void removeAllLimitLines() { limitLines.clear(); }
}
