/*
 * Declares the recipe source the domain layer depends on: display labels for the four filter
 * categories, a nullable list of filtered recipes, and suspend lookups by filter, for the month,
 * or by id.
 */
package com.mb.domain.entities.recipes

interface RecipeActions {
    /**
     * Plain string labels, one list for each filter category that getRecipes accepts as enum
     * lists.
     */
    val recipeFoodTypes: List<String>
    val recipeSkillLevels: List<String>
    val recipeCookingTimes: List<String>
    val recipeCookingStyles: List<String>

    val filteredRecipes: List<Recipe>?
    suspend fun getRecipes(
        foodTypes: List<FoodType>? = null,
        cookingStyles: List<CookingStyle>? = null,
        cookTimes: List<CookTime>? = null,
        skillLevels: List<SkillLevel>? = null
    ): List<Recipe>?

    suspend fun getRecipeOfTheMonth(): Recipe?

    suspend fun getRecipeById(id: String): Recipe?
}
