/*
 * Binds the cardview_cooking_style layout: a card root holding a container layout and the cooking
 * style text. bind runs its lookups in a fixed order, container first and text second, so when
 * both are absent the error reports the container. Every field is final, so a returned binding
 * keeps the same views for its whole life.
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

public final class CardviewCookingStyleBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ConstraintLayout remoteCookingStyleContainer;

  @NonNull
  public final TextView txtCookingStyle;

  private CardviewCookingStyleBinding(@NonNull CardView rootView,
      @NonNull ConstraintLayout remoteCookingStyleContainer, @NonNull TextView txtCookingStyle) {
    this.rootView = rootView;
    this.remoteCookingStyleContainer = remoteCookingStyleContainer;
    this.txtCookingStyle = txtCookingStyle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardviewCookingStyleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardviewCookingStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the next lines rather than the inflater, so a null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.cardview_cooking_style, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardviewCookingStyleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The resource ID uses underscores while the field uses camel case. Code outside this class
      // reaches the view through the field name.
      id = R.id.remote_cooking_style_container;
      ConstraintLayout remoteCookingStyleContainer = ViewBindings.findChildViewById(rootView, id);
      if (remoteCookingStyleContainer == null) {
        break missingId;
      }

      id = R.id.txtCookingStyle;
      TextView txtCookingStyle = ViewBindings.findChildViewById(rootView, id);
      if (txtCookingStyle == null) {
        break missingId;
      }

      // The root must be a CardView; any other root type throws ClassCastException here.
      return new CardviewCookingStyleBinding((CardView) rootView, remoteCookingStyleContainer,
          txtCookingStyle);
    }
    // id still holds the ID of the lookup that failed, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
