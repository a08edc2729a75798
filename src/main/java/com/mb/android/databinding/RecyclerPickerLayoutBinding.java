/*
 * Wraps the recycler_picker_layout view tree in a typed holder. inflate builds the tree from the
 * layout and optionally adds it to a parent, then hands the root to bind. bind looks up the single
 * required RecyclerView by id and keeps it together with the root.
 */
package com.mb.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mb.android.R;

public final class RecyclerPickerLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerPicker;

  private RecyclerPickerLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerPicker) {
    this.rootView = rootView;
    this.recyclerPicker = recyclerPicker;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerPickerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerPickerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always passed as false here, so the inflater only uses parent for layout
    // params and returns the new root rather than the parent.
    View root = inflater.inflate(R.layout.recycler_picker_layout, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerPickerLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.recyclerPicker;
      RecyclerView recyclerPicker = ViewBindings.findChildViewById(rootView, id);
      if (recyclerPicker == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; binding any other root type
      // throws ClassCastException.
      return new RecyclerPickerLayoutBinding((ConstraintLayout) rootView, recyclerPicker);
    }
    // id still holds the last id tried, so the message names the view that was not found, ending
    // in "id/recyclerPicker".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
