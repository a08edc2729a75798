/*
 * Maps an Image to and from a JSON object with one optional string field, file.
 */
package app.recipe.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.mb.data.datasources.storage.remote.recipes.Image

object ImageAdapter : Adapter<Image> {
    val FIELD_NAMES = listOf<String>(
        "file",
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters) : Image {
        var file: String? = null
        while (true) {
            // Only index 0 is known. Any other result ends the loop, and a missing file stays
            // null.
            when (reader.selectName(FIELD_NAMES)) {
                0 -> file = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        return Image(
            file = file
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Image) {
        // The name is written even when file is null, which gives "file": null.
        writer.name("file")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.file)
    }
}
