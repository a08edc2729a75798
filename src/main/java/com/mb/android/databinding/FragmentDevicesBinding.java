/*
 * Wraps the fragment_devices layout so callers reach its nine named child views as typed, non-null
 * fields instead of by id lookups. Both inflate overloads build the view tree and pass its root to
 * bind. bind resolves every child in a fixed order and only then calls the private constructor,
 * and it can also be used on a tree inflated elsewhere. The object only holds references, so it
 * stays tied to the one tree it was built from.
 */
package com.mb.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mb.android.R;

public final class FragmentDevicesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout addDeviceContainer;

  @NonNull
  public final ImageButton btnAddDeviceBottom;

  @NonNull
  public final ImageButton btnAddDeviceTop;

  @NonNull
  public final TextView fragmentSearchingTitle;

  @NonNull
  public final ImageView imgSmoker;

  @NonNull
  public final RecyclerView recyclerDevices;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  @NonNull
  public final TextView txtGetStarted;

  @NonNull
  public final View viewBackgroundGrey;

  /**
   * Private, so every instance comes from bind, which has already checked each argument for null.
   */
  private FragmentDevicesBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout addDeviceContainer, @NonNull ImageButton btnAddDeviceBottom,
      @NonNull ImageButton btnAddDeviceTop, @NonNull TextView fragmentSearchingTitle,
      @NonNull ImageView imgSmoker, @NonNull RecyclerView recyclerDevices,
      @NonNull SwipeRefreshLayout swipeContainer, @NonNull TextView txtGetStarted,
      @NonNull View viewBackgroundGrey) {
    this.rootView = rootView;
    this.addDeviceContainer = addDeviceContainer;
    this.btnAddDeviceBottom = btnAddDeviceBottom;
    this.btnAddDeviceTop = btnAddDeviceTop;
    this.fragmentSearchingTitle = fragmentSearchingTitle;
    this.imgSmoker = imgSmoker;
    this.recyclerDevices = recyclerDevices;
    this.swipeContainer = swipeContainer;
    this.txtGetStarted = txtGetStarted;
    this.viewBackgroundGrey = viewBackgroundGrey;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDevicesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDevicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always done by hand below, so the returned view is the layout's own root
    // rather than parent, which bind needs for its ConstraintLayout cast; passing parent still
    // lets the root's layout attributes become params for it.
    View root = inflater.inflate(R.layout.fragment_devices, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws NullPointerException
    // before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDevicesBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id of the view that was not found.
    int id;
    // The first null lookup breaks out of the block, so later views are never searched. Example:
    // if btnAddDeviceTop is absent, id stays R.id.btnAddDeviceTop and the two views already found
    // are dropped.
    missingId: {
      id = R.id.addDeviceContainer;
      // findChildViewById searches the descendants of rootView; a view that has this id but
      // another class throws ClassCastException here instead of yielding null.
      LinearLayout addDeviceContainer = ViewBindings.findChildViewById(rootView, id);
      if (addDeviceContainer == null) {
        break missingId;
      }

      id = R.id.btnAddDeviceBottom;
      ImageButton btnAddDeviceBottom = ViewBindings.findChildViewById(rootView, id);
      if (btnAddDeviceBottom == null) {
        break missingId;
      }

      id = R.id.btnAddDeviceTop;
      ImageButton btnAddDeviceTop = ViewBindings.findChildViewById(rootView, id);
      if (btnAddDeviceTop == null) {
        break missingId;
      }

      id = R.id.fragment_searching_title;
      TextView fragmentSearchingTitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSearchingTitle == null) {
        break missingId;
      }

      id = R.id.imgSmoker;
      ImageView imgSmoker = ViewBindings.findChildViewById(rootView, id);
      if (imgSmoker == null) {
        break missingId;
      }

      id = R.id.recyclerDevices;
      RecyclerView recyclerDevices = ViewBindings.findChildViewById(rootView, id);
      if (recyclerDevices == null) {
        break missingId;
      }

      // This id comes from com.mb.android.R rather than com.mb.android.R. The layout must carry
      // the same id value, or the lookup returns null and bind throws.
      id = com.mb.android.R.id.swipeContainer;
      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      id = R.id.txtGetStarted;
      TextView txtGetStarted = ViewBindings.findChildViewById(rootView, id);
      if (txtGetStarted == null) {
        break missingId;
      }

      id = R.id.viewBackgroundGrey;
      View viewBackgroundGrey = ViewBindings.findChildViewById(rootView, id);
      if (viewBackgroundGrey == null) {
        break missingId;
      }

      return new FragmentDevicesBinding((ConstraintLayout) rootView, addDeviceContainer,
          btnAddDeviceBottom, btnAddDeviceTop, fragmentSearchingTitle, imgSmoker, recyclerDevices,
          swipeContainer, txtGetStarted, viewBackgroundGrey);
    }
    // Only a break reaches this point, so id names the failed lookup; getResourceName returns the
    // package:type/entry form, so a missing list gives a message ending in id/recyclerDevices.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
