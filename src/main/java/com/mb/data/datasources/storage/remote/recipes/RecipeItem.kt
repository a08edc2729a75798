/*
 * Holds one search result entry with the fields SearchRecipesQuery selects; id and title are
 * required and the rest may be null.
 */
package com.mb.data.datasources.storage.remote.recipes

data class RecipeItem(
    val id: String,
    val title: String,
    val images: RecipeImage?,
    val cooktime: String?,
    val method: List<String?>?,
    val categories: List<String?>?,
    val skill: Int?,
    val published: Boolean?
) {
    override fun toString(): String =
        "Item(id=$id, title=$title, images=$images, cooktime=$cooktime, method=$method, " +
            "categories=$categories, skill=$skill, published=$published)"
}
