// Stand-in for MPAndroidChart (not served by the registry), written from the app's callers.
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {
    public abstract String getFormattedValue(float value);
}
