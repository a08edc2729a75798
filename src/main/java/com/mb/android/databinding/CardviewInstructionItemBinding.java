/*
 * Binds the cardview_instruction_item layout: a card showing a step number, the instruction text
 * and the ingredients used in that step. inflate creates the card and passes its root to bind.
 * bind looks up five child views in a fixed order and builds the binding only when every one is
 * found. The first missing view aborts the bind with a NullPointerException naming its ID.
 */
package com.mb.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mb.android.R;

public final class CardviewInstructionItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * This container is a LinearLayout, unlike the ConstraintLayout container, and the layout must
   * declare it with that type.
   */
  @NonNull
  public final LinearLayout containerStepIngredients;

  @NonNull
  public final ConstraintLayout ingredientContainer;

  @NonNull
  public final TextView txtInstructionDescription;

  @NonNull
  public final TextView txtNumber;

  @NonNull
  public final TextView txtStepIngredients;

  /**
   * Parameters follow the same order as the fields and the lookups in bind, so adding a view means
   * updating all three together.
   */
  private CardviewInstructionItemBinding(@NonNull CardView rootView,
      @NonNull LinearLayout containerStepIngredients,
      @NonNull ConstraintLayout ingredientContainer,
      @NonNull TextView txtInstructionDescription, @NonNull TextView txtNumber,
      @NonNull TextView txtStepIngredients) {
    this.rootView = rootView;
    this.containerStepIngredients = containerStepIngredients;
    this.ingredientContainer = ingredientContainer;
    this.txtInstructionDescription = txtInstructionDescription;
    this.txtNumber = txtNumber;
    this.txtStepIngredients = txtStepIngredients;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardviewInstructionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardviewInstructionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; attaching happens on the next lines, which need a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.cardview_instruction_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardviewInstructionItemBinding bind(@NonNull View rootView) {
    int id;
    // If txtNumber and txtStepIngredients were both absent, id would hold R.id.txtNumber at the
    // break, so the error names txtNumber, the earlier of the two.
    missingId: {
      id = R.id.containerStepIngredients;
      LinearLayout containerStepIngredients = ViewBindings.findChildViewById(rootView, id);
      if (containerStepIngredients == null) {
        break missingId;
      }

      // This layout uses the same ingredient_container ID as the ingredient item card. The lookup
      // searches only under this card's root, so the two layouts do not clash.
      id = R.id.ingredient_container;
      ConstraintLayout ingredientContainer = ViewBindings.findChildViewById(rootView, id);
      if (ingredientContainer == null) {
        break missingId;
      }

      id = R.id.txt_instruction_description;
      TextView txtInstructionDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtInstructionDescription == null) {
        break missingId;
      }

      id = R.id.txtNumber;
      TextView txtNumber = ViewBindings.findChildViewById(rootView, id);
      if (txtNumber == null) {
        break missingId;
      }

      id = R.id.txtStepIngredients;
      TextView txtStepIngredients = ViewBindings.findChildViewById(rootView, id);
      if (txtStepIngredients == null) {
        break missingId;
      }

      // Reached only once all five lookups succeed. The root must be a CardView, or the cast
      // throws ClassCastException.
      return new CardviewInstructionItemBinding((CardView) rootView, containerStepIngredients,
          ingredientContainer, txtInstructionDescription, txtNumber, txtStepIngredients);
    }
    // id still holds the ID of the failed lookup, so the message names exactly the view that was
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
