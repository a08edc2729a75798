/*
 * Runs one of two recipe queries chosen by mode. Mode 0 passes RecipeFilterOptions to the
 * repository's getRecipes. Any other mode narrows the repository's lastResult in memory using a
 * FilterParams bundle.
 */
package com.mb.domain.entities.recipes

import com.mb.data.repositories.RecipesRepo
import com.mb.domain.architecture.BaseUseCase

class GetRecipesUseCase(private val recipeRepo: RecipeMarker, private val mode: Int = 0) : BaseUseCase<Any?, Any?>() {

    override suspend fun run(data: Any?): Any? = when (mode) {
        0 -> fetchRecipes(data as RecipeFilterOptions)
        else -> filterLastResult(data as FilterParams)
    }

    /**
     * Empty option lists are turned into null, so getRecipes receives null for both a missing list
     * and an empty one.
     */
    private suspend fun fetchRecipes(options: RecipeFilterOptions) = (recipeRepo as RecipesRepo).getRecipes(
        options.favorites?.ifEmpty { null },
        options.foodTypes?.ifEmpty { null },
        options.cookingStyles?.ifEmpty { null },
        options.cookTimes?.ifEmpty { null },
        options.skillLevels?.ifEmpty { null },
    )

    private fun filterLastResult(params: FilterParams): List<Recipe>? {
        val repo = recipeRepo as RecipesRepo
        val bundle = params.filterBundle
        // With no bundle or an empty bundle, lastResult is returned unfiltered. With a bundle but
        // no lastResult, the result is null.
        if (bundle == null || bundle.isEmpty()) return repo.lastResult
        val base = repo.lastResult ?: return null
        // With a preset filter every selected tag must match; otherwise any one of them is enough.
        val requireAll = !params.presetFilter.isNullOrEmpty()
        return base.filter { recipe ->
            fun <T> checkMulti(values: List<T>?, filter: List<T>): Boolean {
                // An empty filter list places no limit. For example, filter [A, B] matches values
                // [A] when requireAll is false, but with requireAll it needs both A and B.
                if (filter.isEmpty()) return true
                if (requireAll) return values?.containsAll(filter) == true
                return values?.any { it in filter } == true
            }
            // Cook time and skill level are single values, so they only need to be among the
            // selected ones. A recipe with a null value fails any non-empty filter.
            checkMulti(recipe.foodType, bundle.foodTypes) &&
                checkMulti(recipe.cookingStyle, bundle.cookingStyles) &&
                (bundle.cookTimes.isEmpty() || bundle.cookTimes.contains(recipe.cookTime)) &&
                (bundle.skillLevels.isEmpty() || bundle.skillLevels.contains(recipe.skillLevel))
        }
    }
}
