package com.mb.domain.entities.recipes

import com.mb.domain.architecture.BaseUseCase

/**
 * Takes Unit. The filter criteria are not passed in by this class.
 */
class GetFilteredRecipesUseCase(private val recipeRepo: RecipeActions): BaseUseCase<Unit, List<Recipe>>() {

    override suspend fun run(params: Unit): List<Recipe>? {
        return recipeRepo.filteredRecipes
    }
}
