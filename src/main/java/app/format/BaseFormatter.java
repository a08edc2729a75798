/*
 * Funnels the chart library's value-formatting callback into one abstract format method that
 * subclasses implement.
 */
package app.format;

public abstract class BaseFormatter extends com.github.mikephil.charting.formatter.ValueFormatter {
  public abstract String format(float val);

  @Override
  public String getFormattedValue(float value) { return format(value); }
}
