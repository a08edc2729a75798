/*
 * Wraps a RecipeState as an argument, printed as Param(state=...).
 */
package com.mb.domain.entities.recipes

data class RecipeStateParams (
    val state: RecipeState,
) {
    override fun toString() = "Param(state=$state)"
}
