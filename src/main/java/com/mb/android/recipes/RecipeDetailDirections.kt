/*
 * Builds the recipe-detail navigation action for a given recipe id.
 */
package com.mb.android.recipes

public object RecipeDetailDirections {
  @JvmStatic
  public fun actionToRecipeDetail(recipeId: String): ActionToRecipeDetailFragment =
      ActionToRecipeDetailFragment(recipeId)
}
