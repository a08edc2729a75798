/*
 * Binds the category screen layout: a ConstraintLayout root with a ConstraintLayout, an ImageView,
 * a RecyclerView, a LargeIconToolbarView, three TextViews and a plain View. inflate creates the
 * layout and passes it to bind, which looks up all eight children by ID in a fixed order. The root
 * is cast and the binding built only when every lookup succeeds; otherwise bind throws a
 * NullPointerException naming the first missing ID. The fields are final, so a binding keeps
 * referring to the views found at bind time.
 */
package com.mb.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mb.android.R;
import com.mb.android.ui.common.LargeIconToolbarView;

public final class FragmentCategoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as ConstraintLayout, so the view with this ID must be that class or a subclass; any
   * other class fails with ClassCastException in bind.
   */
  @NonNull
  public final ConstraintLayout btnFilter;

  @NonNull
  public final ImageView imgFilterIcon;

  @NonNull
  public final RecyclerView recyclerRecipes;

  /**
   * The layout must use LargeIconToolbarView, or a subclass, for this ID.
   */
  @NonNull
  public final LargeIconToolbarView remoteToolbar;

  @NonNull
  public final TextView txtCategoryType;

  @NonNull
  public final TextView txtFilter;

  @NonNull
  public final TextView txtNumberOfRecipes;

  /**
   * Plain View, so a view of any class with this ID is accepted.
   */
  @NonNull
  public final View viewTopLine;

  private FragmentCategoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout btnFilter, @NonNull ImageView imgFilterIcon,
      @NonNull RecyclerView recyclerRecipes, @NonNull LargeIconToolbarView remoteToolbar,
      @NonNull TextView txtCategoryType, @NonNull TextView txtFilter,
      @NonNull TextView txtNumberOfRecipes, @NonNull View viewTopLine) {
    this.rootView = rootView;
    this.btnFilter = btnFilter;
    this.imgFilterIcon = imgFilterIcon;
    this.recyclerRecipes = recyclerRecipes;
    this.remoteToolbar = remoteToolbar;
    this.txtCategoryType = txtCategoryType;
    this.txtFilter = txtFilter;
    this.txtNumberOfRecipes = txtNumberOfRecipes;
    this.viewTopLine = viewTopLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by the explicit addView below; attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCategoryBinding bind(@NonNull View rootView) {
    int id;
    // The eight lookups run in this order; a break at any of them leaves id naming that view, and
    // the ones after it are not searched.
    missingId: {
      id = R.id.btnFilter;
      ConstraintLayout btnFilter = ViewBindings.findChildViewById(rootView, id);
      if (btnFilter == null) {
        break missingId;
      }

      id = R.id.imgFilterIcon;
      ImageView imgFilterIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgFilterIcon == null) {
        break missingId;
      }

      id = R.id.recyclerRecipes;
      RecyclerView recyclerRecipes = ViewBindings.findChildViewById(rootView, id);
      if (recyclerRecipes == null) {
        break missingId;
      }

      id = R.id.remote_toolbar;
      LargeIconToolbarView remoteToolbar = ViewBindings.findChildViewById(rootView, id);
      if (remoteToolbar == null) {
        break missingId;
      }

      id = R.id.txtCategoryType;
      TextView txtCategoryType = ViewBindings.findChildViewById(rootView, id);
      if (txtCategoryType == null) {
        break missingId;
      }

      // This ID and viewTopLine's come from com.mb.android.R, not com.mb.android.R. The views in
      // the layout must carry those ID values for the lookups to succeed.
      id = com.mb.android.R.id.txtFilter;
      TextView txtFilter = ViewBindings.findChildViewById(rootView, id);
      if (txtFilter == null) {
        break missingId;
      }

      id = R.id.txtNumberOfRecipes;
      TextView txtNumberOfRecipes = ViewBindings.findChildViewById(rootView, id);
      if (txtNumberOfRecipes == null) {
        break missingId;
      }

      id = com.mb.android.R.id.viewTopLine;
      View viewTopLine = ViewBindings.findChildViewById(rootView, id);
      if (viewTopLine == null) {
        break missingId;
      }

      // Three of the arguments are TextViews of the same type, so swapping them would still
      // compile but would bind the wrong views to the fields.
      return new FragmentCategoryBinding((ConstraintLayout) rootView, btnFilter, imgFilterIcon,
          recyclerRecipes, remoteToolbar, txtCategoryType, txtFilter, txtNumberOfRecipes,
          viewTopLine);
    }
    // Built from the root's resources; if txtNumberOfRecipes is missing, for example, the message
    // is the prefix followed by that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
