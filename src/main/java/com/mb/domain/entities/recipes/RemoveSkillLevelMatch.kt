package com.mb.domain.entities.recipes

// Removal predicate for skill levels, compared by lowercased friendly name
private class RemoveSkillLevelMatch :
    ((SkillLevel) -> Boolean) {
    /**
     * Implementing the function type lets an instance be passed straight to removeAll.
     */
    override fun invoke(type: SkillLevel): Boolean {
        return type.friendlyName.lowercase().equals(null)
    }
}
