/*
 * Holds one recipe ingredient as an optional amount, measure and text.
 */
package com.mb.domain.entities.recipes

data class Ingredient(
val unit: Double?,
val unitMeasure: String?,
val content: String?,
)
