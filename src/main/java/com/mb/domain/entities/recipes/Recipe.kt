/*
 * Describes a recipe in which only id is required. Title, tags, cook time and image may be null,
 * and the remaining fields default to null.
 */
package com.mb.domain.entities.recipes

data class Recipe(
val id: String,
val title: String?,
val cookingStyle: ArrayList<CookingStyle>?,
val foodType: ArrayList<FoodType>?,
val cookTime: CookTime?,
val imageUrl: String?,
val videoUrl: String? = null,
val author: String? = null,
val skillLevel: SkillLevel? = null,
val servings: List<String>? = null,
val ingredients: ArrayList<Ingredient>? = null,
val instruction: List<Instructions>? = null
)
