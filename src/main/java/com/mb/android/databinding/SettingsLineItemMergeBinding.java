/*
 * Gives typed access to the fourteen child views of settings_line_item_merge, whose content is
 * inflated straight into a caller's parent. inflate attaches the layout to that parent and then
 * binds the parent itself, so the parent becomes this binding's root. bind checks each id in a
 * fixed order and stops at the first view it cannot find, reporting that id in an exception. All
 * fields are final and set once in the private constructor, so a binding exists only when every
 * lookup succeeded.
 */
package com.mb.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mb.android.R;

import java.util.Objects;

public final class SettingsLineItemMergeBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageButton addIcon;

  @NonNull
  public final TextView circleInitial;

  @NonNull
  public final ImageView exclamationIcon;

  @NonNull
  public final ImageView imgArrow;

  /**
   * A ConstraintLayout found among the children; it is not the binding root.
   */
  @NonNull
  public final ConstraintLayout mainConstraint;

  @NonNull
  public final Guideline midGuidline;

  @NonNull
  public final ProgressBar progressCheckingForUpdate;

  @NonNull
  public final Switch switchEnd;

  @NonNull
  public final Switch switchSquareEnd;

  @NonNull
  public final TextView txtEndValue;

  @NonNull
  public final TextView txtMiddleValue;

  @NonNull
  public final TextView txtSettingsItemLabel;

  @NonNull
  public final View viewBottomLine;

  @NonNull
  public final View viewTopLine;

  private SettingsLineItemMergeBinding(@NonNull View rootView, @NonNull ImageButton addIcon,
      @NonNull TextView circleInitial, @NonNull ImageView exclamationIcon,
      @NonNull ImageView imgArrow, @NonNull ConstraintLayout mainConstraint,
      @NonNull Guideline midGuidline, @NonNull ProgressBar progressCheckingForUpdate,
      @NonNull Switch switchEnd, @NonNull Switch switchSquareEnd, @NonNull TextView txtEndValue,
      @NonNull TextView txtMiddleValue, @NonNull TextView txtSettingsItemLabel,
      @NonNull View viewBottomLine, @NonNull View viewTopLine) {
    this.rootView = rootView;
    this.addIcon = addIcon;
    this.circleInitial = circleInitial;
    this.exclamationIcon = exclamationIcon;
    this.imgArrow = imgArrow;
    this.mainConstraint = mainConstraint;
    this.midGuidline = midGuidline;
    this.progressCheckingForUpdate = progressCheckingForUpdate;
    this.switchEnd = switchEnd;
    this.switchSquareEnd = switchSquareEnd;
    this.txtEndValue = txtEndValue;
    this.txtMiddleValue = txtMiddleValue;
    this.txtSettingsItemLabel = txtSettingsItemLabel;
    this.viewBottomLine = viewBottomLine;
    this.viewTopLine = viewTopLine;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Only this overload exists because the layout needs a parent to hold its inflated views; there
   * is no attach flag and no parentless form.
   */
  @NonNull
  public static SettingsLineItemMergeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with the message "parent" before anything is inflated.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the new views to parent; its return value is not needed
    // because bind works on parent directly.
    inflater.inflate(com.mb.android.R.layout.settings_line_item_merge, parent);
    // The lookups search parent's existing children too, so a view with a matching id that was
    // already in parent can be found instead of the newly inflated one.
    return bind(parent);
  }

  /**
   * The order of the checks decides which id is reported when several are missing: add_icon is
   * tested first and viewTopLine last.
   */
  @NonNull
  public static SettingsLineItemMergeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.add_icon;
      ImageButton addIcon = ViewBindings.findChildViewById(rootView, id);
      if (addIcon == null) {
        break missingId;
      }

      id = R.id.circle_initial;
      TextView circleInitial = ViewBindings.findChildViewById(rootView, id);
      if (circleInitial == null) {
        break missingId;
      }

      id = R.id.exclamation_icon;
      ImageView exclamationIcon = ViewBindings.findChildViewById(rootView, id);
      if (exclamationIcon == null) {
        break missingId;
      }

      id = R.id.imgArrow;
      ImageView imgArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgArrow == null) {
        break missingId;
      }

      // The qualified R names the same class as the imported R, so this id resolves exactly as the
      // unqualified ones do.
      id = com.mb.android.R.id.mainConstraint;
      ConstraintLayout mainConstraint = ViewBindings.findChildViewById(rootView, id);
      if (mainConstraint == null) {
        break missingId;
      }

      id = com.mb.android.R.id.midGuidline;
      Guideline midGuidline = ViewBindings.findChildViewById(rootView, id);
      if (midGuidline == null) {
        break missingId;
      }

      id = R.id.progressCheckingForUpdate;
      ProgressBar progressCheckingForUpdate = ViewBindings.findChildViewById(rootView, id);
      if (progressCheckingForUpdate == null) {
        break missingId;
      }

      id = R.id.switchEnd;
      Switch switchEnd = ViewBindings.findChildViewById(rootView, id);
      if (switchEnd == null) {
        break missingId;
      }

      id = R.id.switchSquareEnd;
      Switch switchSquareEnd = ViewBindings.findChildViewById(rootView, id);
      if (switchSquareEnd == null) {
        break missingId;
      }

      id = R.id.txtEndValue;
      TextView txtEndValue = ViewBindings.findChildViewById(rootView, id);
      if (txtEndValue == null) {
        break missingId;
      }

      id = R.id.txtMiddleValue;
      TextView txtMiddleValue = ViewBindings.findChildViewById(rootView, id);
      if (txtMiddleValue == null) {
        break missingId;
      }

      id = R.id.txt_settings_item_label;
      TextView txtSettingsItemLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtSettingsItemLabel == null) {
        break missingId;
      }

      id = R.id.viewBottomLine;
      View viewBottomLine = ViewBindings.findChildViewById(rootView, id);
      if (viewBottomLine == null) {
        break missingId;
      }

      id = R.id.viewTopLine;
      View viewTopLine = ViewBindings.findChildViewById(rootView, id);
      if (viewTopLine == null) {
        break missingId;
      }

      // rootView is passed without a cast, so any View that contains these children can serve as
      // the root.
      return new SettingsLineItemMergeBinding(rootView, addIcon, circleInitial, exclamationIcon,
          imgArrow, mainConstraint, midGuidline, progressCheckingForUpdate, switchEnd,
          switchSquareEnd, txtEndValue, txtMiddleValue, txtSettingsItemLabel, viewBottomLine,
          viewTopLine);
    }
    // Example: if add_icon is present but circle_initial is missing, the block exits with id set
    // to circle_initial, and the message ends in "id/circle_initial" even if later views are
    // missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
