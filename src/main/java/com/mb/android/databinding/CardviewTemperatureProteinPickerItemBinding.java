/*
 * Binds a protein picker card: a CardView root with a RelativeLayout container and an
 * AppCompatEditText. inflate builds the layout and passes it to bind. bind finds the container and
 * then the edit text, and it builds the binding only when both exist.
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

public final class CardviewTemperatureProteinPickerItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final RelativeLayout remoteCookingStyleContainer;

  @NonNull
  public final AppCompatEditText txtProteinItem;

  private CardviewTemperatureProteinPickerItemBinding(@NonNull CardView rootView,
      @NonNull RelativeLayout remoteCookingStyleContainer,
      @NonNull AppCompatEditText txtProteinItem) {
    this.rootView = rootView;
    this.remoteCookingStyleContainer = remoteCookingStyleContainer;
    this.txtProteinItem = txtProteinItem;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardviewTemperatureProteinPickerItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardviewTemperatureProteinPickerItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so the view is added at most once, by the explicit addView below when
    // attachToParent is true; a null parent in that case throws NullPointerException.
    View root = inflater.inflate(R.layout.cardview_temperature_protein_picker_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardviewTemperatureProteinPickerItemBinding bind(@NonNull View rootView) {
    int id;
    // On a missing child, control jumps past the return with id still set to that child's ID, for
    // use in the error below.
    missingId: {
      id = R.id.remote_cooking_style_container;
      RelativeLayout remoteCookingStyleContainer = ViewBindings.findChildViewById(rootView, id);
      if (remoteCookingStyleContainer == null) {
        break missingId;
      }

      id = R.id.txtProteinItem;
      AppCompatEditText txtProteinItem = ViewBindings.findChildViewById(rootView, id);
      if (txtProteinItem == null) {
        break missingId;
      }

      // The cast to CardView fails with ClassCastException if the layout root has another type.
      return new CardviewTemperatureProteinPickerItemBinding((CardView) rootView,
          remoteCookingStyleContainer, txtProteinItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
