/*
 * Holds a recipe ID and whether that recipe is marked favorite.
 */
package com.mb.data.datasources.storage.remote.cas

import androidx.annotation.Keep

@Keep
data class CASRecipe(
    val recipeId: String,
    val isFavorite: Boolean
)
