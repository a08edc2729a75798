/*
 * A use case with no input that returns the repository's recipeFoodTypes list as is, reading the
 * property on each run.
 */
package com.mb.domain.entities.recipes

import com.mb.domain.architecture.BaseUseCase

class GetFoodTypesUseCase(private val recipeRepo: RecipeActions) : BaseUseCase<Unit, List<String>>() {
    override suspend fun run(params: Unit): List<String> {
        return recipeRepo.recipeFoodTypes
    }
}
