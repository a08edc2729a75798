package com.mb.domain.entities.recipes

// Removal predicate for cooking styles, compared by lowercased filter
private class RemoveCookingStyleMatch :
    ((CookingStyle) -> Boolean) {
    /**
     * Implementing the function type lets an instance be passed straight to removeAll.
     */
    override fun invoke(type: CookingStyle): Boolean {
        return type.filter.lowercase().equals(null)
    }
}
