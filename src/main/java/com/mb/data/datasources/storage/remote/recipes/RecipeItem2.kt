/*
 * Holds one recipe item from the list response, where every field except id and title may be null.
 */
package com.mb.data.datasources.storage.remote.recipes

data class RecipeItem2(
    val id: String,
    val title: String,
    val images: RecipeCategoryList?,
    val cooktime: String?,
    val method: List<String?>?,
    val categories: List<String?>?,
    val published: Boolean?,
    val skill: Int?
) {
    /**
     * Prints with the name Item, not RecipeItem2.
     */
    override fun toString(): String =
        "Item(id=$id, title=$title, images=$images, cooktime=$cooktime, method=$method, categories=$categories, published=$published, skill=$skill)"
}
