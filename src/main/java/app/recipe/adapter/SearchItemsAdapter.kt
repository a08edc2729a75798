/*
 * Maps an object holding an items list to RecipeImage and back, with SearchItemFileAdapter
 * handling each element. Parsing stops and builds the result once the reader reports no further
 * listed name.
 */
package app.recipe.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.mb.data.datasources.storage.remote.recipes.RecipeImage
import com.mb.data.datasources.storage.remote.recipes.RecipeTag

object SearchItemsAdapter : Adapter<RecipeImage> {
    val RESPONSE_NAMES = listOf("items")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): RecipeImage {
        var items: List<RecipeTag?>? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                // Both the list and its entries may be null; for example [{"file": null}, null]
                // reads as two entries, the first a RecipeTag with a null file and the second
                // null.
                0 -> items = SearchItemFileAdapter.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
                else -> return RecipeImage(items = items)
            }
        }
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: RecipeImage) {
        writer.name("items")
        SearchItemFileAdapter.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.items)
    }
}
