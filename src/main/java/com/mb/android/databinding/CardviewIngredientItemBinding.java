/*
 * Binds the cardview_ingredient_item layout: a card root with a container layout and the
 * ingredient description text. inflate creates the views and passes the root to bind. bind checks
 * ingredient_container and then txt_ingredient_description, returning a binding only when both are
 * present.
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

public final class CardviewIngredientItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ConstraintLayout ingredientContainer;

  @NonNull
  public final TextView txtIngredientDescription;

  private CardviewIngredientItemBinding(@NonNull CardView rootView,
      @NonNull ConstraintLayout ingredientContainer,
      @NonNull TextView txtIngredientDescription) {
    this.rootView = rootView;
    this.ingredientContainer = ingredientContainer;
    this.txtIngredientDescription = txtIngredientDescription;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardviewIngredientItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardviewIngredientItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view itself, so a true attachToParent with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.cardview_ingredient_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardviewIngredientItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Both IDs use underscores while the fields use camel case. If both views are missing, the
      // error reports ingredient_container because it is checked first.
      id = R.id.ingredient_container;
      ConstraintLayout ingredientContainer = ViewBindings.findChildViewById(rootView, id);
      if (ingredientContainer == null) {
        break missingId;
      }

      id = R.id.txt_ingredient_description;
      TextView txtIngredientDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtIngredientDescription == null) {
        break missingId;
      }

      // The root must be a CardView, or the cast throws ClassCastException.
      return new CardviewIngredientItemBinding((CardView) rootView, ingredientContainer,
          txtIngredientDescription);
    }
    // The resource name of the ID that failed, taken from id, is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
