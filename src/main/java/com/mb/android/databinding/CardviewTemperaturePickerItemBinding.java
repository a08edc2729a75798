/*
 * Binds a temperature picker card holding a RelativeLayout container and a single
 * AppCompatEditText. inflate creates the layout and calls bind, which finds both children by ID,
 * casts the root to CardView and returns the finished binding. If either child is missing, bind
 * throws instead of returning.
 */
package com.mb.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mb.android.R;

public final class CardviewTemperaturePickerItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final RelativeLayout remoteCookingStyleContainer;

  @NonNull
  public final AppCompatEditText txtTemperature;

  private CardviewTemperaturePickerItemBinding(@NonNull CardView rootView,
      @NonNull RelativeLayout remoteCookingStyleContainer,
      @NonNull AppCompatEditText txtTemperature) {
    this.rootView = rootView;
    this.remoteCookingStyleContainer = remoteCookingStyleContainer;
    this.txtTemperature = txtTemperature;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardviewTemperaturePickerItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardviewTemperaturePickerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cardview_temperature_picker_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardviewTemperaturePickerItemBinding bind(@NonNull View rootView) {
    int id;
    // The container is checked first, so when both children are missing the error names the
    // container.
    missingId: {
      id = R.id.remote_cooking_style_container;
      RelativeLayout remoteCookingStyleContainer = ViewBindings.findChildViewById(rootView, id);
      if (remoteCookingStyleContainer == null) {
        break missingId;
      }

      id = R.id.txtTemperature;
      AppCompatEditText txtTemperature = ViewBindings.findChildViewById(rootView, id);
      if (txtTemperature == null) {
        break missingId;
      }

      return new CardviewTemperaturePickerItemBinding((CardView) rootView,
          remoteCookingStyleContainer, txtTemperature);
    }
    // The message is the fixed prefix joined to the resource name from the root view's Resources,
    // identifying the ID that broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
