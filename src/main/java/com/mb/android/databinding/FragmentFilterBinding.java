/*
 * Binds the fragment_filter layout: an apply button, a toolbar, a progress bar, four
 * RecyclerViews, five text views and a plain view. The inflate overloads feed the built tree to
 * bind, which checks all thirteen children in declaration order. It either returns a fully
 * populated binding or throws naming the first absent one. The binding keeps only final references
 * and never re-reads the tree after construction.
 */
package com.mb.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mb.android.R;
import com.mb.android.ui.common.LargeIconToolbarView;

public final class FragmentFilterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is final and assigned once in the constructor, so it keeps referring to the
   * view found during bind even if that view is later removed from the tree.
   */
  @NonNull
  public final Button btnApply;

  @NonNull
  public final LargeIconToolbarView filterToolbar;

  @NonNull
  public final ProgressBar progressBarConnecting;

  @NonNull
  public final RecyclerView recyclerCookTime;

  @NonNull
  public final RecyclerView recyclerCookingStyles;

  @NonNull
  public final RecyclerView recyclerFoodType;

  @NonNull
  public final RecyclerView recyclerSkillLevel;

  @NonNull
  public final TextView txtCookingStyle;

  @NonNull
  public final TextView txtCookingTime;

  @NonNull
  public final TextView txtFoodType;

  @NonNull
  public final TextView txtInvisible;

  @NonNull
  public final TextView txtSkillLevel;

  @NonNull
  public final View viewTopLine;

  /**
   * Only bind calls this, after every argument has passed its null check, so the NonNull marks
   * hold for each field.
   */
  private FragmentFilterBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnApply,
      @NonNull LargeIconToolbarView filterToolbar, @NonNull ProgressBar progressBarConnecting,
      @NonNull RecyclerView recyclerCookTime, @NonNull RecyclerView recyclerCookingStyles,
      @NonNull RecyclerView recyclerFoodType, @NonNull RecyclerView recyclerSkillLevel,
      @NonNull TextView txtCookingStyle, @NonNull TextView txtCookingTime,
      @NonNull TextView txtFoodType, @NonNull TextView txtInvisible, @NonNull TextView txtSkillLevel,
      @NonNull View viewTopLine) {
    this.rootView = rootView;
    this.btnApply = btnApply;
    this.filterToolbar = filterToolbar;
    this.progressBarConnecting = progressBarConnecting;
    this.recyclerCookTime = recyclerCookTime;
    this.recyclerCookingStyles = recyclerCookingStyles;
    this.recyclerFoodType = recyclerFoodType;
    this.recyclerSkillLevel = recyclerSkillLevel;
    this.txtCookingStyle = txtCookingStyle;
    this.txtCookingTime = txtCookingTime;
    this.txtFoodType = txtFoodType;
    this.txtInvisible = txtInvisible;
    this.txtSkillLevel = txtSkillLevel;
    this.viewTopLine = viewTopLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is created standalone and its layout params from
    // the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_filter, parent, false);
    // attachToParent true with a null parent fails in addView with NullPointerException; otherwise
    // the root is added as the parent's last child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFilterBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id of the view that was not found.
    int id;
    // Lookups run in the order of the fields, and each assigns id before searching, so a break
    // leaves id on the view that failed. Example: with recyclerFoodType absent, the first five
    // finds succeed and id is R.id.recyclerFoodType.
    missingId: {
      id = R.id.btnApply;
      Button btnApply = ViewBindings.findChildViewById(rootView, id);
      if (btnApply == null) {
        break missingId;
      }

      id = R.id.filter_toolbar;
      LargeIconToolbarView filterToolbar = ViewBindings.findChildViewById(rootView, id);
      if (filterToolbar == null) {
        break missingId;
      }

      // This id and the one for viewTopLine are read from com.mb.android.R, not com.mb.android.R.
      // The layout has to use the same id values, or bind throws here.
      id = com.mb.android.R.id.progressBarConnecting;
      ProgressBar progressBarConnecting = ViewBindings.findChildViewById(rootView, id);
      if (progressBarConnecting == null) {
        break missingId;
      }

      id = R.id.recyclerCookTime;
      RecyclerView recyclerCookTime = ViewBindings.findChildViewById(rootView, id);
      if (recyclerCookTime == null) {
        break missingId;
      }

      id = R.id.recyclerCookingStyles;
      RecyclerView recyclerCookingStyles = ViewBindings.findChildViewById(rootView, id);
      if (recyclerCookingStyles == null) {
        break missingId;
      }

      id = R.id.recyclerFoodType;
      RecyclerView recyclerFoodType = ViewBindings.findChildViewById(rootView, id);
      if (recyclerFoodType == null) {
        break missingId;
      }

      id = R.id.recyclerSkillLevel;
      RecyclerView recyclerSkillLevel = ViewBindings.findChildViewById(rootView, id);
      if (recyclerSkillLevel == null) {
        break missingId;
      }

      id = R.id.txt_cooking_style;
      TextView txtCookingStyle = ViewBindings.findChildViewById(rootView, id);
      if (txtCookingStyle == null) {
        break missingId;
      }

      id = R.id.txt_cooking_time;
      TextView txtCookingTime = ViewBindings.findChildViewById(rootView, id);
      if (txtCookingTime == null) {
        break missingId;
      }

      id = R.id.txt_food_type;
      TextView txtFoodType = ViewBindings.findChildViewById(rootView, id);
      if (txtFoodType == null) {
        break missingId;
      }

      // A view matched here only needs this id; its visibility does not matter, since the search
      // finds hidden views too.
      id = R.id.txtInvisible;
      TextView txtInvisible = ViewBindings.findChildViewById(rootView, id);
      if (txtInvisible == null) {
        break missingId;
      }

      id = R.id.txt_skill_level;
      TextView txtSkillLevel = ViewBindings.findChildViewById(rootView, id);
      if (txtSkillLevel == null) {
        break missingId;
      }

      id = com.mb.android.R.id.viewTopLine;
      View viewTopLine = ViewBindings.findChildViewById(rootView, id);
      if (viewTopLine == null) {
        break missingId;
      }

      // Reached after all thirteen checks pass; the root cast throws ClassCastException if the
      // layout's top element is not a ConstraintLayout.
      return new FragmentFilterBinding((ConstraintLayout) rootView, btnApply, filterToolbar,
          progressBarConnecting, recyclerCookTime, recyclerCookingStyles, recyclerFoodType,
          recyclerSkillLevel, txtCookingStyle, txtCookingTime, txtFoodType, txtInvisible,
          txtSkillLevel, viewTopLine);
    }
    // The error is a NullPointerException whose message carries the resource name of id, e.g.
    // ending in id/txt_skill_level when that label alone is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
