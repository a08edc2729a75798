/*
 * Pairs a recipe id with a mutable favorite flag.
 */
package com.mb.domain.entities.recipes

data class RecipeState(val recipeId: String,var isFavorite: Boolean)
