/*
 * Dispatches on mode to one recipe lookup. The options are a text search, every CookTime,
 * CookingStyle or FoodType value, a recipe by id, the recipe of the month, or the skill-level
 * friendly names.
 */
package com.mb.domain.entities.recipes

import com.mb.data.repositories.RecipesRepo
import com.mb.domain.architecture.BaseUseCase

class SearchRecipeByQueryUseCase(
    private val recipeRepo: RecipesRepo,
    private val mode: Int
) : BaseUseCase<Any?, Any?>() {

    /**
     * Only modes 0 and 4 cast and read data; the other modes ignore it.
     */
    override suspend fun run(data: Any?): Any? = when (mode) {
        0 -> searchByQuery(data as SearchQueryParams)
        1 -> CookTime.values().toList()
        2 -> CookingStyle.values().toList()
        3 -> FoodType.values().toList()
        4 -> recipeRepo.getRecipeById((data as IdParams).id)
        5 -> recipeRepo.getRecipeOfTheMonth()
        else -> SkillLevel.entries.map { it.friendlyName }
    }

    private suspend fun searchByQuery(params: SearchQueryParams): List<Recipe> {
        return recipeRepo.searchRecipe(params.query)
    }
}
