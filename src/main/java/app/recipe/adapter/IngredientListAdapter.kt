/*
 * Maps an IngredientList to and from a JSON object whose single field, items, is an array of
 * ingredient objects. IngredientAdapter handles those objects one by one.
 */
package app.recipe.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.mb.data.datasources.storage.remote.recipes.Ingredient
import com.mb.data.datasources.storage.remote.recipes.IngredientList

object IngredientListAdapter : Adapter<IngredientList> {
    val FIELD_NAMES = listOf<String>(
        "items",
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters) : IngredientList {
        var items: List<Ingredient?>? = null
        while (true) {
            when (reader.selectName(FIELD_NAMES)) {
                // The outer nullable() allows items to be JSON null and list() reads the array.
                // The inner nullable() with obj() lets each element be null or an object read by
                // IngredientAdapter. An element that lacks content makes IngredientAdapter throw,
                // which fails the whole read.
                0 -> items = IngredientAdapter.obj().nullable().list().nullable()
                    .fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        return IngredientList(
            items = items
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: IngredientList) {
        writer.name("items")
        IngredientAdapter.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.items)
    }
}
