/*
 * Holds search results: a nullable list of items and an optional total count.
 */
package com.mb.data.datasources.storage.remote.recipes

data class SearchRecipesData(
    val items: List<RecipeItem?>?,
    val total: Int?
) {
    override fun toString(): String = "SearchRecipes(items=$items, total=$total)"
}
