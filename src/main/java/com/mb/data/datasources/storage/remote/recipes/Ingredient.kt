/*
 * Holds one ingredient line: an optional numeric unit, an optional unitMeasure and the content
 * text.
 */
package com.mb.data.datasources.storage.remote.recipes

data class Ingredient(
    val unit: Double?,
    val unitMeasure: String?,
    val content: String
) {
    override fun toString(): String =
        "Item1(unit=$unit, unitMeasure=$unitMeasure, content=$content)"
}
