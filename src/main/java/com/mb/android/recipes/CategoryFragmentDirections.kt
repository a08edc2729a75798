/*
 * Companion factory for the category-to-recipe-detail action that takes a recipe id and a nullable
 * FilterBundle. The private constructor blocks instances.
 */
package com.mb.android.recipes

import androidx.compose.runtime.internal.StabilityInferred
import androidx.navigation.NavDirections
import com.mb.domain.entities.recipes.FilterBundle

@StabilityInferred(parameters = 1)
public class CategoryFragmentDirections private constructor() {
  public companion object {
    public fun actionCategoryFragmentToRecipeDetailFragment(recipeId: String, filterBundle: FilterBundle?):
        NavDirections = ActionCategoryFragmentToRecipeDetailFragment(recipeId, filterBundle)
  }
}
