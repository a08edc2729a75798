/*
 * Returns the recipe repository's skill-level strings unchanged; the use case takes no input, so
 * its parameter type is Unit.
 */
package com.mb.domain.entities.recipes

import com.mb.domain.architecture.BaseUseCase

class GetSkillLevelsUseCase(private val recipeRepo: RecipeActions) : BaseUseCase<Unit, List<String>> () {
    override suspend fun run(params: Unit): List<String> {
        return recipeRepo.recipeSkillLevels
    }
}
