/*
 * Holds one recipe step: its text, the ingredients it uses and a sort position.
 */
package com.mb.domain.entities.recipes

data class Instructions(
val content: String?,
val stepIngredients: List<String?>?,
val sort: Int?
)
