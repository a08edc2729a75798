/*
 * Converts GraphQL recipe results into domain Recipe objects. All three public mappers use the two
 * private helpers to turn method and category string lists into enum lists, and they take the
 * image URL from the first image's file. Only the search-list mapper accepts null input and
 * catches exceptions; the two single-recipe mappers let any exception reach the caller.
 */
package com.mb.data.datasources.storage.remote.recipes

import com.mb.domain.entities.recipes.CookTime
import com.mb.domain.entities.recipes.CookingStyle
import com.mb.domain.entities.recipes.FoodType
import com.mb.domain.entities.recipes.Ingredient
import com.mb.domain.entities.recipes.Instructions
import com.mb.domain.entities.recipes.Recipe
import com.mb.domain.entities.recipes.SkillLevel
import timber.log.Timber

object RecipesMapper {

    // Null entries and entries containing "[" are skipped.
    private fun mapListCookingStylesToListOfEnums(listOfMethods: List<String?>?): ArrayList<CookingStyle> {
        return arrayListOf<CookingStyle>().apply {
            if (listOfMethods != null) {
                for (method in listOfMethods) {
                    if (method == null || method.contains("[")) {
                        continue
                    } else {
                        val cookingStyle = CookingStyle.enumOf(method)
                        add(cookingStyle)
                    }
                }
            }
        }
    }

    // Null entries and entries containing "[" are skipped.
    private fun mapListFoodTypeToListOfEnums(listOfCategories: List<String?>?): ArrayList<FoodType> {
        return arrayListOf<FoodType>().apply {
            if (listOfCategories != null) {
                for (category in listOfCategories) {
                    if (category == null || category.contains("[")) {
                        continue
                    } else {
                        val foodType = FoodType.enumOf(category)
                        add(foodType)
                    }
                }
            }
        }
    }

    fun mapGraphQLRecipeItemsToRecipe(recipesDTO: SearchRecipesData?): List<Recipe>? {
        return try {
            // A null DTO or null items list gives null rather than an empty list, and null entries
            // inside items are dropped by mapNotNull.
            recipesDTO?.items?.mapNotNull {
                it?.let {
                    Recipe(
                        id = it.id,
                        title = it.title,
                        cookingStyle = mapListCookingStylesToListOfEnums(it.method),
                        foodType = mapListFoodTypeToListOfEnums(it.categories),
                        cookTime = CookTime.enumOf(it.cooktime),
                        imageUrl = it.images?.items?.firstOrNull()?.file
                    )
                }
            }
        } catch (e: Exception) {
            // Any exception thrown while mapping gives an empty list, so callers can tell this
            // case apart from the null returned for missing input.
            Timber.e("Exception %s", e.localizedMessage)
            emptyList()
        }
    }

    /**
     * Unlike the list mapper, this one also fills video, author, skill level, servings,
     * ingredients and instructions, and has no try/catch.
     */
    fun mapGraphQLRecipeToRecipeEntity(recipeDTO: RecipeDetail): Recipe = Recipe(
        id = recipeDTO.id,
        title = recipeDTO.title,
        cookingStyle = mapListCookingStylesToListOfEnums(recipeDTO.method),
        foodType = mapListFoodTypeToListOfEnums(recipeDTO.categories),
        cookTime = CookTime.enumOf(recipeDTO.cooktime),
        imageUrl = recipeDTO.images?.items?.firstOrNull()?.file,
        videoUrl = recipeDTO.video,
        author = recipeDTO.author,
        skillLevel = SkillLevel.enumOf(recipeDTO.skill),
        servings = recipeDTO.servings?.map { it.toString() },
        ingredients = recipeDTO.ingredients?.items?.mapTo(ArrayList()) {
            // Null ingredient entries are kept as Ingredient objects whose fields are all null,
            // not dropped.
            Ingredient(
                unit = it?.unit,
                unitMeasure = it?.unitMeasure,
                content = it?.content,
            )
        },
        instruction = recipeDTO.directions?.items?.map {
            Instructions(
                content = it?.content,
                stepIngredients = it?.ingredients,
                sort = it?.sort,
            )
        }?.sortedBy { it.sort },
    )

    /**
     * The recipe-of-the-month item fills only the same summary fields as a search result.
     */
    fun mapGraphQLRecipeToRecipeEntity(recipeDTO: GetRecipeOfTheMonthQuery.Item): Recipe = Recipe(
        id = recipeDTO.id,
        title = recipeDTO.title,
        cookingStyle = mapListCookingStylesToListOfEnums(recipeDTO.method),
        foodType = mapListFoodTypeToListOfEnums(recipeDTO.categories),
        cookTime = CookTime.enumOf(recipeDTO.cooktime),
        imageUrl = recipeDTO.images?.items?.firstOrNull()?.file,
    )
}
