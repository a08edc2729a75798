/*
 * Kotlin shapes for recipe query results; each top-level one is marked as Apollo query data, and
 * every field is nullable.
 */
package com.mb.data.datasources.storage.remote.recipes

import com.apollographql.apollo3.api.Query

// Response shapes the app.recipe.adapter adapters read and write.
data class GetRecipeByIdData(val recipe: RecipeDetail?) : Query.Data
data class GetRecipesByIdsData(val recipes: List<RecipeByIdItem?>?) : Query.Data
data class ListRecipesData(val listRecipes: MonthlyRecipes?) : Query.Data
data class SearchRecipeResponse(val searchRecipes: SearchRecipesData?) : Query.Data
data class MonthlyRecipes(val items: List<RecipeItem2?>?)
data class IngredientList(val items: List<Ingredient?>?)
data class ImageList(val items: List<Image?>?)
data class Image(val file: String?)
/**
 * These names alias ImageList and Image, so each has the same single-field shape as its target.
 */
typealias RecipeCookTimeList = ImageList
typealias RecipeCategoryList = ImageList
typealias RecipeImage = ImageList
typealias RecipeCookTimeItem = Image
typealias RecipeSummaryImageFile = Image
typealias RecipeTag = Image
