/*
 * Holds a full recipe with the fields GetRecipeQuery selects, including video, servings,
 * ingredients, directions and author. Only id and title are non-null. directions uses
 * GetRecipeQuery.Directions, whose items are Direction values.
 */
package com.mb.data.datasources.storage.remote.recipes

data class RecipeDetail(
    val id: String,
    val title: String,
    val images: ImageList?,
    val video: String?,
    val cooktime: String?,
    val servings: List<Int?>?,
    val skill: Int?,
    val ingredients: IngredientList?,
    val directions: GetRecipeQuery.Directions?,
    val author: String?,
    val method: List<String?>?,
    val categories: List<String?>?
) {
    override fun toString(): String =
        "GetRecipe(id=$id, title=$title, images=$images, video=$video, cooktime=$cooktime, " +
            "servings=$servings, skill=$skill, ingredients=$ingredients, directions=$directions, " +
            "author=$author, method=$method, categories=$categories)"
}
