/*
 * Converts dp values to whole pixels using resources fetched once at class load.
 */
package app.util2;

import android.content.res.Resources;
import android.util.TypedValue;

import com.google.android.gms.measurement.internal.AppContext;
import com.mb.android.MasterbuiltApplication;
import com.mb.domain.architecture.AppGlobals;

public abstract class DimensionUtils {
    public static final Resources resources;

    static {
        MasterbuiltApplication masterbuiltApplication = AppGlobals.application;
        // Needs the application context ready before this class is first used.
        resources = AppContext.context().getResources();
        dpToPx(200.0f);
        dpToPx(130.0f);
    }

    public static int dpToPx(float f) {
        // Unit 1 is dip and the cast truncates, so 130 dp at density 1.5 gives 195.
        return (int) TypedValue.applyDimension(1, f, resources.getDisplayMetrics());
    }
}
