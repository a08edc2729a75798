/*
 * Maps an object with one nullable file string to and from RecipeTag; SearchItemsAdapter applies
 * it to each element of its items list.
 */
package app.recipe.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.mb.data.datasources.storage.remote.recipes.RecipeTag

object SearchItemFileAdapter : Adapter<RecipeTag> {
    val RESPONSE_NAMES = listOf("file")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): RecipeTag {
        var _file: String? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                // A missing or null file still yields a RecipeTag, with file set to null.
                0 -> _file = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> return RecipeTag(file = _file)
            }
        }
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: RecipeTag) {
        // Writes only the file name and its value; the caller's obj() wrapper supplies the braces.
        writer.name("file")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.file)
    }
}
