/*
 * Holds one direction step: its content text, nullable ingredient strings and an optional sort
 * value.
 */
package com.mb.data.datasources.storage.remote.recipes

data class Direction(
    val content: String,
    val ingredients: List<String?>?,
    val sort: Int?
) {
    override fun toString(): String = "Item2(content=$content, ingredients=$ingredients, sort=$sort)"
}
