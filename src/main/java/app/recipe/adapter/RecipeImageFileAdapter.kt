/*
 * Maps a single image entry, an object with one nullable file string, to and from
 * RecipeCookTimeItem; RecipeImagesAdapter applies it to each element of an images items list.
 */
package app.recipe.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.mb.data.datasources.storage.remote.recipes.RecipeCookTimeItem

object RecipeImageFileAdapter : Adapter<RecipeCookTimeItem> {
    val RESPONSE_NAMES = listOf("file")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): RecipeCookTimeItem {
        var _file: String? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                // If file is absent the loop still ends and returns an item whose file is null,
                // and a JSON null gives the same result.
                0 -> _file = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> return RecipeCookTimeItem(file = _file)
            }
        }
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: RecipeCookTimeItem) {
        writer.name("file")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.file)
    }
}
