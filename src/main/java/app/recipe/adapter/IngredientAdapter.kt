/*
 * Maps an Ingredient to and from a JSON object with a numeric unit, a unitMeasure string and a
 * required content string. fromJson accepts the fields in any order, while toJson always writes
 * them as unit, unitMeasure, content.
 */
package app.recipe.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableDoubleAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.mb.data.datasources.storage.remote.recipes.Ingredient

object IngredientAdapter : Adapter<Ingredient> {
    /**
     * The when branches in fromJson rely on these positions: 0 for unit, 1 for unitMeasure and 2
     * for content.
     */
    val FIELD_NAMES = listOf<String>(
        "unit",
        "unitMeasure",
        "content",
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters) : Ingredient {
        var unit: Double? = null
        var unitMeasure: String? = null
        var content: String? = null
        while (true) {
            when (reader.selectName(FIELD_NAMES)) {
                // NullableDoubleAdapter gives a Double or null, so a JSON null unit stays null
                // rather than becoming zero.
                0 -> unit = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
                1 -> unitMeasure = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                2 -> content = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // content!! throws when the JSON had no content field.
        return Ingredient(
            unit = unit,
            unitMeasure = unitMeasure,
            content = content!!
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Ingredient) {
        writer.name("unit")
        NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.unit)
        writer.name("unitMeasure")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.unitMeasure)
        writer.name("content")
        StringAdapter.toJson(writer, customScalarAdapters, value.content)
    }
}
