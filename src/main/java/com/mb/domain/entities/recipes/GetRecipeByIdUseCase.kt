/*
 * Fetches one recipe by id through the concrete RecipesRepo and passes on its result, which may be
 * null.
 */
package com.mb.domain.entities.recipes

import com.mb.data.repositories.RecipesRepo
import com.mb.domain.architecture.BaseUseCase

class GetRecipeByIdUseCase(private val recipeRepo: RecipesRepo) : BaseUseCase<GetRecipeByIdUseCase.Params, Recipe?>() {

    override suspend fun run(params: Params): Recipe? {
        return recipeRepo.getRecipeById(params.id)
    }

    /**
     * Wraps the id string that run hands to getRecipeById.
     */
    data class Params(val id: String)
}
