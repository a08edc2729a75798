/*
 * Maps a Direction to and from a JSON object holding content, ingredients and sort. The fields are
 * read in any order and written in a fixed order. Only content is required; the other two may be
 * absent or JSON null.
 */
package app.recipe.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.mb.data.datasources.storage.remote.recipes.Direction

object DirectionGroupAdapter : Adapter<Direction> {
    val FIELD_NAMES = listOf<String>(
        "content",
        "ingredients",
        "sort",
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters) : Direction {
        var content: String? = null
        var ingredients: List<String?>? = null
        var sort: Int? = null
        while (true) {
            // A result outside 0..2 ends the loop, so any field the JSON never names keeps its
            // null start value.
            when (reader.selectName(FIELD_NAMES)) {
                0 -> content = StringAdapter.fromJson(reader, customScalarAdapters)
                // Each entry and the whole list may be null: ["egg", null] reads as a two-entry
                // list, and a JSON null reads as null.
                1 -> ingredients = NullableStringAdapter.list().nullable().fromJson(reader, customScalarAdapters)
                2 -> sort = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // !! throws if content never appeared, so a Direction is not built without it.
        return Direction(
            content = content!!,
            ingredients = ingredients,
            sort = sort
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Direction) {
        writer.name("content")
        StringAdapter.toJson(writer, customScalarAdapters, value.content)
        writer.name("ingredients")
        NullableStringAdapter.list().nullable().toJson(writer, customScalarAdapters, value.ingredients)
        writer.name("sort")
        NullableIntAdapter.toJson(writer, customScalarAdapters, value.sort)
    }
}
