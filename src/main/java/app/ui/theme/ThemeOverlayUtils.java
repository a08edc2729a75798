/*
 * Wraps a Context in the theme overlay named by materialThemeOverlay, then applies the view's own
 * theme attributes on top.
 */
package app.ui.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.mb.android.R;

public abstract class ThemeOverlayUtils {
   // 16842752 is android.R.attr.theme
   public static final int[] themeAttrs = new int[]{16842752, R.attr.theme};
   public static final int[] materialOverlayAttrs = new int[]{R.attr.materialThemeOverlay};

   public static Context wrapWithThemeOverlay(Context context, AttributeSet set, int defStyleAttr, int defStyleRes) {
      TypedArray array = context.obtainStyledAttributes(set, materialOverlayAttrs, defStyleAttr, defStyleRes);
      defStyleRes = array.getResourceId(0, 0);
      array.recycle();
      boolean alreadyApplied;
      // Returns the context unwrapped when it is already an androidx ContextThemeWrapper built
      // with this overlay, so nested views do not stack duplicate wrappers.
      if(context instanceof ContextThemeWrapper && ((ContextThemeWrapper)context).getThemeResId() == defStyleRes) {
         alreadyApplied = true;
      } else {
         alreadyApplied = false;
      }

      if(defStyleRes == 0 || alreadyApplied) {
         return context;
      } else {
         ContextThemeWrapper wrapper = new ContextThemeWrapper(context, defStyleRes);
         // This lookup reads only from set, without the default style, and prefers android:theme.
         // If that is 0 and the app theme attribute is Y, Y is applied with force over the
         // overlay.
         array = context.obtainStyledAttributes(set, themeAttrs);
         defStyleAttr = array.getResourceId(0, 0);
         int fallbackTheme = array.getResourceId(1, 0);
         array.recycle();
         defStyleRes = defStyleAttr;
         if(defStyleAttr == 0) {
            defStyleRes = fallbackTheme;
         }

         if(defStyleRes != 0) {
            wrapper.getTheme().applyStyle(defStyleRes, true);
         }

         return wrapper;
      }
   }
}
