/*
 * Wraps a recipe card layout whose root is a CardView and exposes its image, a ConstraintLayout
 * container and three text views as fields. Either inflate overload creates the layout and hands
 * the new root to bind, which looks up each child by ID and builds the instance. Callers that
 * already hold an inflated view can call bind directly. The fields are set once in the private
 * constructor and never change afterwards.
 */
package com.mb.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mb.android.R;

public final class CardviewRecipeItemBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the given view to CardView, so a layout whose root is another
   * type fails with ClassCastException.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView imgRecipe;

  @NonNull
  public final ConstraintLayout remoteCookingStyleContainer;

  @NonNull
  public final TextView txtRecipeMonthDescription;

  @NonNull
  public final TextView txtTime;

  @NonNull
  public final TextView txtTypeAndStyle;

  private CardviewRecipeItemBinding(@NonNull CardView rootView, @NonNull ImageView imgRecipe,
      @NonNull ConstraintLayout remoteCookingStyleContainer,
      @NonNull TextView txtRecipeMonthDescription, @NonNull TextView txtTime,
      @NonNull TextView txtTypeAndStyle) {
    this.rootView = rootView;
    this.imgRecipe = imgRecipe;
    this.remoteCookingStyleContainer = remoteCookingStyleContainer;
    this.txtRecipeMonthDescription = txtRecipeMonthDescription;
    this.txtTime = txtTime;
    this.txtTypeAndStyle = txtTypeAndStyle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardviewRecipeItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout parameters from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardviewRecipeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout parameters for the root from
    // parent and leaves the adding to the next step; with attachToParent true, parent must be
    // non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.cardview_recipe_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardviewRecipeItemBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID being searched for, so any break out of this labelled block leaves it
    // naming the first missing view in this order; later IDs are not checked.
    missingId: {
      id = R.id.imgRecipe;
      ImageView imgRecipe = ViewBindings.findChildViewById(rootView, id);
      if (imgRecipe == null) {
        break missingId;
      }

      id = R.id.remote_cooking_style_container;
      ConstraintLayout remoteCookingStyleContainer = ViewBindings.findChildViewById(rootView, id);
      if (remoteCookingStyleContainer == null) {
        break missingId;
      }

      id = R.id.txt_recipe_month_description;
      TextView txtRecipeMonthDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtRecipeMonthDescription == null) {
        break missingId;
      }

      id = R.id.txtTime;
      TextView txtTime = ViewBindings.findChildViewById(rootView, id);
      if (txtTime == null) {
        break missingId;
      }

      id = R.id.txtTypeAndStyle;
      TextView txtTypeAndStyle = ViewBindings.findChildViewById(rootView, id);
      if (txtTypeAndStyle == null) {
        break missingId;
      }

      return new CardviewRecipeItemBinding((CardView) rootView, imgRecipe,
          remoteCookingStyleContainer, txtRecipeMonthDescription, txtTime, txtTypeAndStyle);
    }
    // Reached only through a break; turns the failing ID into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
