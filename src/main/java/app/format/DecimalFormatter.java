/*
 * Formats chart values through a DecimalFormat assigned by the caller, which must be set before
 * format runs.
 */
package app.format;

import java.text.DecimalFormat;

public final class DecimalFormatter extends BaseFormatter {

  public DecimalFormat decimalFormat;
  public int digits;

  @Override
  public final String format(float val) {
    return decimalFormat.format(val);
  }
}
