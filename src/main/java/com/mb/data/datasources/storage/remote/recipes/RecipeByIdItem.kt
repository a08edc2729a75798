/*
 * Holds one recipe summary with the fields GetRecipesByIdsQuery selects. id and title are
 * required; images, cooktime, method, categories, published and skill may be null.
 */
package com.mb.data.datasources.storage.remote.recipes

data class RecipeByIdItem(
    val id: String,
    val title: String,
    val images: RecipeCookTimeList?,
    val cooktime: String?,
    val method: List<String?>?,
    val categories: List<String?>?,
    val published: Boolean?,
    val skill: Int?
) {
    override fun toString(): String =
        "GetRecipesById(id=$id, title=$title, images=$images, cooktime=$cooktime, method=$method, " +
            "categories=$categories, published=$published, skill=$skill)"
}
