/*
 * Maps a DirectionGroup to and from a JSON object with content, ingredients and
 * directionGroupTitle fields. fromJson stores each field as the reader meets it, in any order, and
 * builds the object when the loop ends. toJson writes all three names in a fixed order. Neither
 * method opens or closes the object, so the caller must already be inside it.
 */
package app.recipe.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.mb.data.datasources.storage.remote.recipes.DirectionGroup

object DirectionAdapter : Adapter<DirectionGroup> {
    /**
     * selectName returns an index into this list, and the branches in fromJson test those indices,
     * so the entries and the branches must keep the same order.
     */
    val FIELD_NAMES = listOf<String>(
        "content",
        "ingredients",
        "directionGroupTitle",
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters) : DirectionGroup {
        var content: String? = null
        var ingredients: List<String?>? = null
        var directionGroupTitle: String? = null
        while (true) {
            when (reader.selectName(FIELD_NAMES)) {
                0 -> content = StringAdapter.fromJson(reader, customScalarAdapters)
                1 -> ingredients = NullableStringAdapter.list().nullable().fromJson(reader, customScalarAdapters)
                2 -> directionGroupTitle = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // content must have been read. If it never appeared, !! throws instead of building the
        // object.
        return DirectionGroup(
            content = content!!,
            ingredients = ingredients,
            directionGroupTitle = directionGroupTitle
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: DirectionGroup) {
        writer.name("content")
        StringAdapter.toJson(writer, customScalarAdapters, value.content)
        writer.name("ingredients")
        NullableStringAdapter.list().nullable().toJson(writer, customScalarAdapters, value.ingredients)
        writer.name("directionGroupTitle")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.directionGroupTitle)
    }
}
