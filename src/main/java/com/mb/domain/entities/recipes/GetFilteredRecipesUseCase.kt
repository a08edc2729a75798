package com.mb.domain.entities.recipes

import com.mb.domain.architecture.BaseUseCase

/**
 * Filters the repository's last result in memory (GetRecipesUseCase mode 1).
 */
class GetFilteredRecipesUseCase(private val recipeRepo: RecipeMarker): BaseUseCase<FilterParams, List<Recipe>?>() {

    override suspend fun run(params: FilterParams): List<Recipe>? {
        @Suppress("UNCHECKED_CAST")
        return GetRecipesUseCase(recipeRepo, 1).run(params) as List<Recipe>?
    }
}
