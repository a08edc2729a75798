package com.mb.domain.entities.recipes

// Removal predicate for cook times, compared by lowercased filter or friendly name
private class RemoveCookTimeMatch :
    ((CookTime) -> Boolean) {
    /**
     * Implementing the function type lets an instance be passed straight to removeAll.
     */
    override fun invoke(type: CookTime): Boolean {
        return type.filter.lowercase().equals(null) ||
                type.friendlyName.lowercase().equals(null)
    }
}
