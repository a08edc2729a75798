/*
 * Wraps one recipe id. Equality and hash come only from recipeId, so two instances with the same
 * id are interchangeable.
 */
package com.mb.domain.entities.recipes

class RecipeIdParams(val recipeId: String) {
    override fun toString(): String {
        return "Params(recipeId=$recipeId)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RecipeIdParams) return false

        if (recipeId != other.recipeId) return false

        return true
    }

    override fun hashCode(): Int {
        return recipeId.hashCode()
    }
}
