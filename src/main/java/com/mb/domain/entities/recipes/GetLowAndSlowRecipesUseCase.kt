/*
 * A use case with no input that returns whatever the repository's getRecipes returns, null
 * included.
 */
package com.mb.domain.entities.recipes

import com.mb.domain.architecture.BaseUseCase

class GetLowAndSlowRecipesUseCase(private val recipeRepo: RecipeActions): BaseUseCase<Unit, List<Recipe>?>() {

    override suspend fun run(params: Unit): List<Recipe>? {
        return recipeRepo.getRecipes()
    }
}
