/*
 * Binds the dashboard layout to typed fields: a bottom sheet, a bottom navigation menu and a
 * nested fragment container under a ConstraintLayout root. inflate builds the view tree from
 * fragment_dashboard and delegates to bind. bind resolves the three children in a fixed order and
 * throws on the first one it cannot find. The fields are final and set only by the private
 * constructor, so every binding holds all three views.
 */
package com.mb.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mb.android.R;
import com.mb.android.ui.common.BottomSheetLayout;

public final class FragmentDashboardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BottomSheetLayout bottomSheet;

  @NonNull
  public final BottomNavigationView menuBottom;

  @NonNull
  public final FragmentContainerView navNestedHostFragment;

  private FragmentDashboardBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomSheetLayout bottomSheet, @NonNull BottomNavigationView menuBottom,
      @NonNull FragmentContainerView navNestedHostFragment) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.menuBottom = menuBottom;
    this.navNestedHostFragment = navNestedHostFragment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no layout parameters are applied and the caller must attach getRoot()
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that this call returns the layout's root rather than the parent;
    // adding it to the parent happens only in the explicit step below.
    View root = inflater.inflate(R.layout.fragment_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDashboardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Every failed lookup exits this block to one shared throw, with id still set to the view just
    // searched. For example, a layout missing menuBottom ends here with id equal to
    // R.id.menuBottom, and nav_nested_host_fragment is never looked up.
    missingId: {
      id = R.id.bottom_sheet;
      BottomSheetLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.menuBottom;
      BottomNavigationView menuBottom = ViewBindings.findChildViewById(rootView, id);
      if (menuBottom == null) {
        break missingId;
      }

      id = R.id.nav_nested_host_fragment;
      FragmentContainerView navNestedHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (navNestedHostFragment == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a different root class throws ClassCastException
      // even when all three children exist.
      return new FragmentDashboardBinding((ConstraintLayout) rootView, bottomSheet, menuBottom,
          navNestedHostFragment);
    }
    // The message carries the resource name of the first missing id, not the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
