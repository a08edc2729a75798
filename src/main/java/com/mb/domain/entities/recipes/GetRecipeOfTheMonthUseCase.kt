/*
 * A use case with no input that returns the repository's getRecipeOfTheMonth result unchanged,
 * null included.
 */
package com.mb.domain.entities.recipes

import com.mb.domain.architecture.BaseUseCase

class GetRecipeOfTheMonthUseCase(private val recipeRepo: RecipeActions): BaseUseCase<Unit, Recipe?>() {

    override suspend fun run(params: Unit): Recipe? {
        return recipeRepo.getRecipeOfTheMonth()
    }
}
