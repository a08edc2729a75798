/*
 * Holds optional recipe filter lists, each null by default. equals compares every list by content,
 * so two options built from equal lists are equal, but a null list and an empty list differ.
 */
package com.mb.domain.entities.recipes

class RecipeFilterOptions(
    val favorites: List<String>? = null,
    val foodTypes: List<FoodType>? = null,
    val cookingStyles: List<CookingStyle>? = null,
    val cookTimes: List<CookTime>? = null,
    val skillLevels: List<SkillLevel>? = null
) {
    override fun toString(): String {
        return "Params(favorites=$favorites, foodTypes=$foodTypes, cookingStyles=$cookingStyles, " +
                "cookTimes=$cookTimes, skillLevels=$skillLevels)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RecipeFilterOptions) return false

        if (favorites != other.favorites) return false
        if (foodTypes != other.foodTypes) return false
        if (cookingStyles != other.cookingStyles) return false
        if (cookTimes != other.cookTimes) return false
        if (skillLevels != other.skillLevels) return false

        return true
    }

    override fun hashCode(): Int {
        // Chains the hashes with a 31 multiplier and counts null as 0, so options with every field
        // null hash to 0. This matches equals.
        var result = favorites?.hashCode() ?: 0
        result = 31 * result + (foodTypes?.hashCode() ?: 0)
        result = 31 * result + (cookingStyles?.hashCode() ?: 0)
        result = 31 * result + (cookTimes?.hashCode() ?: 0)
        result = 31 * result + (skillLevels?.hashCode() ?: 0)
        return result
    }
}
