/*
 * Offers factory functions for the recipes screen's two navigation actions. The private
 * constructor leaves the companion as the only way to reach them.
 */
package com.mb.android.recipes

import androidx.navigation.NavDirections
import com.mb.domain.entities.recipes.FilterBundle

public class RecipesFragmentDirections private constructor() {
  public companion object {
    public fun actionToCategoryFragment(filterBundle: FilterBundle): NavDirections =
        ActionToCategoryFragment(filterBundle)

    public fun actionToRecipeDetail(recipeId: String): NavDirections =
        ActionToRecipeDetailFragment(recipeId)
  }
}
