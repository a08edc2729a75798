/*
 * Gives typed access to the views of the recipes list screen, which is inflated from the
 * fragment_recipes layout. inflate builds the tree and passes its root to bind. bind resolves each
 * required child by id in a fixed order, throws on the first one that is missing, and otherwise
 * builds an object whose fields never change. The recipe-of-the-month card is the one child not
 * stored as a raw view: it is wrapped in its own CardviewRecipeItemBinding, so its inner views are
 * reached through that nested binding.
 */
package com.mb.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mb.android.R;

public final class FragmentRecipesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding rather than a View, so the card's inner views are reached through that
   * binding's fields, not through fields of this class.
   */
  @NonNull
  public final CardviewRecipeItemBinding recipeOfTheMonth;

  @NonNull
  public final TextView recipesCookingStyle;

  @NonNull
  public final TextView recipesFoodType;

  @NonNull
  public final TextView recipesTitle;

  /**
   * bind only locates the RecyclerViews in this class and never sets adapters or layout managers,
   * so each shows nothing until a caller configures it.
   */
  @NonNull
  public final RecyclerView recyclerBraised;

  @NonNull
  public final RecyclerView recyclerCookingStyle;

  @NonNull
  public final RecyclerView recyclerFoodTypes;

  @NonNull
  public final RecyclerView recyclerPoultry;

  @NonNull
  public final RecyclerView recyclerSmoked;

  @NonNull
  public final TextView txtBraised;

  @NonNull
  public final TextView txtBraisedSeeAll;

  @NonNull
  public final TextView txtPoultry;

  @NonNull
  public final TextView txtPoultrySeeAll;

  @NonNull
  public final TextView txtRecipesOfTheMonth;

  @NonNull
  public final TextView txtSmoked;

  @NonNull
  public final TextView txtSmokedSeeAll;

  @NonNull
  public final View viewTopLine;

  @NonNull
  public final RecyclerView suggestionsRecycler;

  /**
   * The cook time, skill level and favorites buttons are typed as TextView, so only TextView
   * methods are available on them without a cast.
   */
  @NonNull
  public final TextView cookTimeButton;

  @NonNull
  public final TextView skillLevelButton;

  @NonNull
  public final TextView favoritesButton;

  /**
   * Private, and called only by bind after every lookup has succeeded. Many arguments share the
   * TextView or RecyclerView type, so their order must match bind's return exactly, or views are
   * silently assigned to the wrong fields.
   */
  private FragmentRecipesBinding(@NonNull ConstraintLayout rootView,
                                 @NonNull CardviewRecipeItemBinding recipeOfTheMonth,
                                 @NonNull TextView recipesCookingStyle,
                                 @NonNull TextView recipesFoodType, @NonNull TextView recipesTitle,
                                 @NonNull RecyclerView recyclerBraised,
                                 @NonNull RecyclerView recyclerCookingStyle,
                                 @NonNull RecyclerView recyclerFoodTypes,
                                 @NonNull RecyclerView recyclerPoultry,
                                 @NonNull RecyclerView recyclerSmoked, @NonNull TextView txtBraised,
                                 @NonNull TextView txtBraisedSeeAll, @NonNull TextView txtPoultry,
                                 @NonNull TextView txtPoultrySeeAll,
                                 @NonNull TextView txtRecipesOfTheMonth,
                                 @NonNull TextView txtSmoked, @NonNull TextView txtSmokedSeeAll,
                                 @NonNull View viewTopLine, @NonNull RecyclerView suggestionsRecycler,
                                 @NonNull TextView cookTimeButton, @NonNull TextView skillLevelButton,
                                 @NonNull TextView favoritesButton) {
    this.rootView = rootView;
    this.recipeOfTheMonth = recipeOfTheMonth;
    this.recipesCookingStyle = recipesCookingStyle;
    this.recipesFoodType = recipesFoodType;
    this.recipesTitle = recipesTitle;
    this.recyclerBraised = recyclerBraised;
    this.recyclerCookingStyle = recyclerCookingStyle;
    this.recyclerFoodTypes = recyclerFoodTypes;
    this.recyclerPoultry = recyclerPoultry;
    this.recyclerSmoked = recyclerSmoked;
    this.txtBraised = txtBraised;
    this.txtBraisedSeeAll = txtBraisedSeeAll;
    this.txtPoultry = txtPoultry;
    this.txtPoultrySeeAll = txtPoultrySeeAll;
    this.txtRecipesOfTheMonth = txtRecipesOfTheMonth;
    this.txtSmoked = txtSmoked;
    this.txtSmokedSeeAll = txtSmokedSeeAll;
    this.viewTopLine = viewTopLine;
    this.suggestionsRecycler = suggestionsRecycler;
    this.cookTimeButton = cookTimeButton;
    this.skillLevelButton = skillLevelButton;
    this.favoritesButton = favoritesButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecipesBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root's XML layout parameters are not resolved against any
    // container, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecipesBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the root by hand, so the returned root is the layout's
    // own root while parent still supplies layout params; attachToParent set to true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_recipes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecipesBinding bind(@NonNull View rootView) {
    // Declared outside the block so that after a break it still names the lookup that failed.
    int id;
    // Each failed lookup breaks out of this block with id holding the failing resource id; only
    // the final return leaves it normally.
    missingId: {
      id = R.id.recipe_of_the_month;
      // Looked up as a plain View first, because the card is wrapped by its own binding class
      // rather than stored directly.
      View recipeOfTheMonth = ViewBindings.findChildViewById(rootView, id);
      if (recipeOfTheMonth == null) {
        break missingId;
      }
      // Wrapping happens before the remaining lookups, so the card's binding is built even when a
      // later view, such as favoritesButton, turns out to be missing and the method throws.
      CardviewRecipeItemBinding binding_recipeOfTheMonth = CardviewRecipeItemBinding.bind(recipeOfTheMonth);

      id = R.id.recipes_cooking_style;
      TextView recipesCookingStyle = ViewBindings.findChildViewById(rootView, id);
      if (recipesCookingStyle == null) {
        break missingId;
      }

      id = R.id.recipes_food_type;
      TextView recipesFoodType = ViewBindings.findChildViewById(rootView, id);
      if (recipesFoodType == null) {
        break missingId;
      }

      id = R.id.recipes_title;
      TextView recipesTitle = ViewBindings.findChildViewById(rootView, id);
      if (recipesTitle == null) {
        break missingId;
      }

      id = R.id.recyclerBraised;
      RecyclerView recyclerBraised = ViewBindings.findChildViewById(rootView, id);
      if (recyclerBraised == null) {
        break missingId;
      }

      id = R.id.recyclerCookingStyle;
      RecyclerView recyclerCookingStyle = ViewBindings.findChildViewById(rootView, id);
      if (recyclerCookingStyle == null) {
        break missingId;
      }

      id = R.id.recyclerFoodTypes;
      RecyclerView recyclerFoodTypes = ViewBindings.findChildViewById(rootView, id);
      if (recyclerFoodTypes == null) {
        break missingId;
      }

      id = R.id.recyclerPoultry;
      RecyclerView recyclerPoultry = ViewBindings.findChildViewById(rootView, id);
      if (recyclerPoultry == null) {
        break missingId;
      }

      id = R.id.recyclerSmoked;
      RecyclerView recyclerSmoked = ViewBindings.findChildViewById(rootView, id);
      if (recyclerSmoked == null) {
        break missingId;
      }

      id = R.id.txt_braised;
      TextView txtBraised = ViewBindings.findChildViewById(rootView, id);
      if (txtBraised == null) {
        break missingId;
      }

      id = R.id.txt_braised_see_all;
      TextView txtBraisedSeeAll = ViewBindings.findChildViewById(rootView, id);
      if (txtBraisedSeeAll == null) {
        break missingId;
      }

      id = R.id.txt_poultry;
      TextView txtPoultry = ViewBindings.findChildViewById(rootView, id);
      if (txtPoultry == null) {
        break missingId;
      }

      id = R.id.txt_poultry_see_all;
      TextView txtPoultrySeeAll = ViewBindings.findChildViewById(rootView, id);
      if (txtPoultrySeeAll == null) {
        break missingId;
      }

      id = R.id.txt_recipes_of_the_month;
      TextView txtRecipesOfTheMonth = ViewBindings.findChildViewById(rootView, id);
      if (txtRecipesOfTheMonth == null) {
        break missingId;
      }

      id = R.id.txt_smoked;
      TextView txtSmoked = ViewBindings.findChildViewById(rootView, id);
      if (txtSmoked == null) {
        break missingId;
      }

      id = R.id.txt_smoked_see_all;
      TextView txtSmokedSeeAll = ViewBindings.findChildViewById(rootView, id);
      if (txtSmokedSeeAll == null) {
        break missingId;
      }

      // The fully qualified R is the same class as the imported one, so this is this package's
      // ordinary viewTopLine id.
      id = com.mb.android.R.id.viewTopLine;
      View viewTopLine = ViewBindings.findChildViewById(rootView, id);
      if (viewTopLine == null) {
        break missingId;
      }

      id = R.id.suggestionsRecycler;
      RecyclerView suggestionsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (suggestionsRecycler == null) {
        break missingId;
      }

      id = R.id.cookTimeButton;
      TextView cookTimeButton = ViewBindings.findChildViewById(rootView, id);
      if (cookTimeButton == null) {
        break missingId;
      }

      id = R.id.skillLevelButton;
      TextView skillLevelButton = ViewBindings.findChildViewById(rootView, id);
      if (skillLevelButton == null) {
        break missingId;
      }

      id = R.id.favoritesButton;
      TextView favoritesButton = ViewBindings.findChildViewById(rootView, id);
      if (favoritesButton == null) {
        break missingId;
      }

      // Reached only when all lookups succeed; casting rootView assumes the layout's root is a
      // ConstraintLayout and throws ClassCastException otherwise.
      return new FragmentRecipesBinding((ConstraintLayout) rootView, binding_recipeOfTheMonth,
          recipesCookingStyle, recipesFoodType, recipesTitle, recyclerBraised, recyclerCookingStyle,
          recyclerFoodTypes, recyclerPoultry, recyclerSmoked, txtBraised, txtBraisedSeeAll,
          txtPoultry, txtPoultrySeeAll, txtRecipesOfTheMonth, txtSmoked, txtSmokedSeeAll,
          viewTopLine, suggestionsRecycler, cookTimeButton, skillLevelButton, favoritesButton);
    }
    // Turns the failing id into its resource name for the message; only the first missing view in
    // lookup order is reported, even when several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
