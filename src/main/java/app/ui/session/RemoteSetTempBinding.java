/*
 * Holds the views of one settings row. The views are handed in through the constructor, not looked
 * up here. Every field is final and public: a ConstraintLayout root plus the row's button,
 * switches, texts, icons, progress bar and divider lines.
 */
package app.ui.session;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * View references for a settings row (remote_set_temp) inflated into a SettingsItemView root.
 */
public final class RemoteSetTempBinding {
   public final ConstraintLayout rootView;
   public final ImageButton btnAdd;
   public final ImageView imgLoading;
   public final TextView txtInitial;
   public final ImageView imgExclamation;
   public final ImageView imgRightArrow;
   public final ProgressBar progressBar;
   public final Switch switchEnd;
   public final Switch switchSquareEnd;
   public final TextView txtEndValue;
   public final TextView txtMidValue;
   public final TextView txtLabel;
   public final View viewBottomLine;
   public final View viewTopLine;

   /**
    * Arguments are stored as given, with no null check. A caller that passes them in the wrong
    * order silently swaps views of the same type, such as txtEndValue and txtMidValue, or the two
    * Switch fields.
    */
   public RemoteSetTempBinding(ConstraintLayout rootView, ImageButton btnAdd, ImageView imgLoading, TextView txtInitial, ImageView imgExclamation,
         ImageView imgRightArrow, ProgressBar progressBar, Switch switchEnd, Switch switchSquareEnd, TextView txtEndValue, TextView txtMidValue,
         TextView txtLabel, View viewBottomLine, View viewTopLine) {
      this.rootView = rootView;
      this.btnAdd = btnAdd;
      this.imgLoading = imgLoading;
      this.txtInitial = txtInitial;
      this.imgExclamation = imgExclamation;
      this.imgRightArrow = imgRightArrow;
      this.progressBar = progressBar;
      this.switchEnd = switchEnd;
      this.switchSquareEnd = switchSquareEnd;
      this.txtEndValue = txtEndValue;
      this.txtMidValue = txtMidValue;
      this.txtLabel = txtLabel;
      this.viewBottomLine = viewBottomLine;
      this.viewTopLine = viewTopLine;
   }
}
