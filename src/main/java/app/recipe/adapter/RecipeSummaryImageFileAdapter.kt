/*
 * Maps one summary image entry, an object with a nullable file string, to and from
 * RecipeSummaryImageFile; RecipeSummaryImagesAdapter applies it to each element of its items list.
 */
package app.recipe.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.mb.data.datasources.storage.remote.recipes.RecipeSummaryImageFile

object RecipeSummaryImageFileAdapter : Adapter<RecipeSummaryImageFile> {
    val RESPONSE_NAMES = listOf("file")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): RecipeSummaryImageFile {
        var _file: String? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                // When file is missing or null the returned item holds a null file, so callers
                // must not assume that an image path exists.
                0 -> _file = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> return RecipeSummaryImageFile(file = _file)
            }
        }
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: RecipeSummaryImageFile) {
        writer.name("file")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.file)
    }
}
