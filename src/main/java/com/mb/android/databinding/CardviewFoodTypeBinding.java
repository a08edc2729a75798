/*
 * Binds the cardview_food_type layout: a card root containing a container layout and the food type
 * text. bind checks remote_set_time_container first and txtFoodType second. It builds the binding
 * only when both are found, otherwise throwing a NullPointerException that names the first missing
 * ID.
 */
package com.mb.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mb.android.R;

public final class CardviewFoodTypeBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ConstraintLayout remoteSetTimeContainer;

  @NonNull
  public final TextView txtFoodType;

  private CardviewFoodTypeBinding(@NonNull CardView rootView,
      @NonNull ConstraintLayout remoteSetTimeContainer, @NonNull TextView txtFoodType) {
    this.rootView = rootView;
    this.remoteSetTimeContainer = remoteSetTimeContainer;
    this.txtFoodType = txtFoodType;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardviewFoodTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardviewFoodTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the inflater never attaches. The manual addView below requires parent to
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.cardview_food_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardviewFoodTypeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The resource ID uses underscores while the field uses camel case. Code outside this class
      // reaches the view through remoteSetTimeContainer.
      id = R.id.remote_set_time_container;
      ConstraintLayout remoteSetTimeContainer = ViewBindings.findChildViewById(rootView, id);
      if (remoteSetTimeContainer == null) {
        break missingId;
      }

      id = R.id.txtFoodType;
      TextView txtFoodType = ViewBindings.findChildViewById(rootView, id);
      if (txtFoodType == null) {
        break missingId;
      }

      // The root must be a CardView, or this cast throws ClassCastException.
      return new CardviewFoodTypeBinding((CardView) rootView, remoteSetTimeContainer, txtFoodType);
    }
    // Reached only through a break, when id holds the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
