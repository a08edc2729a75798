/*
 * A use case with no input that returns the repository's recipeCookingTimes list as is, reading
 * the property on each run.
 */
package com.mb.domain.entities.recipes

import com.mb.domain.architecture.BaseUseCase

class GetCookTimesUseCase(private val recipeRepo: RecipeActions) : BaseUseCase<Unit, List<String>>() {
    override suspend fun run(params: Unit): List<String> {
        return recipeRepo.recipeCookingTimes
    }
}
