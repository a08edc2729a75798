package com.mb.domain.entities.recipes

// Removal predicate for food types, compared by lowercased filter
private class RemoveFoodTypeMatch :
    ((FoodType) -> Boolean) {
    /**
     * Implementing the function type lets an instance be passed straight to removeAll.
     */
    override fun invoke(type: FoodType): Boolean {
        return type.filter.lowercase().equals(null)
    }
}
