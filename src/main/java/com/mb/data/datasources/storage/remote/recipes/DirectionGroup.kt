/*
 * Holds a group of directions with content, an optional title and ingredient strings. hashCode
 * mixes them with factor 31, and a null field counts as 0, while equals stays the data-class
 * version.
 */
package com.mb.data.datasources.storage.remote.recipes

data class DirectionGroup(
    val content: String,
    val directionGroupTitle: String?,
    val ingredients: List<String?>?
) {
    // Hashed and printed with ingredients before the title.
    override fun hashCode(): Int {
        var result = content.hashCode()
        result = result * 31 + (ingredients?.hashCode() ?: 0)
        result = result * 31 + (directionGroupTitle?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "Item3(content=$content, ingredients=$ingredients, directionGroupTitle=$directionGroupTitle)"
}
