/*
 * Reads and writes GetRecipeQuery's Directions object as JSON with Apollo adapters. Its only
 * field, items, is a nullable list of nullable direction groups.
 */
package app.recipe.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.mb.data.datasources.storage.remote.recipes.Direction
import com.mb.data.datasources.storage.remote.recipes.GetRecipeQuery

object DirectionListAdapter : Adapter<GetRecipeQuery.Directions> {
    val FIELD_NAMES = listOf<String>(
        "items",
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters) : GetRecipeQuery.Directions {
        var items: List<Direction?>? = null
        while (true) {
            // selectName gives 0 for items. Any other result ends the loop, and the object is
            // built from what was read so far.
            when (reader.selectName(FIELD_NAMES)) {
                // The chain is read from the inside out: an object per element, which may be null,
                // inside a list that may itself be null. So [{...}, null] gives two entries, the
                // second null.
                0 -> items = DirectionGroupAdapter.obj().nullable().list().nullable()
                    .fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        return GetRecipeQuery.Directions(
            items = items
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: GetRecipeQuery.Directions) {
        // The name is always written. A null items list is written as a JSON null.
        writer.name("items")
        DirectionGroupAdapter.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.items)
    }
}
