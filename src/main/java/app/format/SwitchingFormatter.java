/*
 * Formats chart values either as grouped decimal numbers or as whole numbers followed by a
 * session's temperature unit. The constructor used fixes the mode, and delegate holds the matching
 * object that format casts to.
 */
package app.format;

import com.mb.android.sessionGraph.SessionGraphState;

import java.text.DecimalFormat;

public final class SwitchingFormatter extends BaseFormatter {
  // 0: delegate is a DecimalFormat; 1: delegate is a SessionGraphState supplying the unit suffix
  public final int mode;
  public Object delegate;

  public SwitchingFormatter(int numDecimals) {
    mode = 0;
    setDecimals(numDecimals);
  }

  public SwitchingFormatter(SessionGraphState storage) {
    mode = 1;
    delegate = storage;
  }

  @Override
  public final String format(float f) {
    switch (mode) {
      case 0:
        return ((DecimalFormat) delegate).format(f);
    }
    // Mode 1 casts to int, which truncates toward zero, so 21.7 becomes 21 followed by tempUnit.
    return ((int) f) + ((SessionGraphState) delegate).tempUnit;
  }

  public void setDecimals(int numDecimals) {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < numDecimals; i++) {
      if (i == 0) {
        sb.append(".");
      }
      sb.append("0");
    }
    // With 2 decimals the pattern ends in 0.00, and with 0 it has no decimal point.
    delegate = new DecimalFormat("###,###,###,##0" + sb.toString());
  }
}
