/*
 * Maps an ImageList to and from a JSON object whose items field is a list of image objects.
 * ImageAdapter handles each of those objects.
 */
package app.recipe.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.mb.data.datasources.storage.remote.recipes.Image
import com.mb.data.datasources.storage.remote.recipes.ImageList

object ImageListAdapter : Adapter<ImageList> {
    val FIELD_NAMES = listOf<String>(
        "items",
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters) : ImageList {
        var items: List<Image?>? = null
        while (true) {
            when (reader.selectName(FIELD_NAMES)) {
                // The chain reads inside out: obj() enters each element object for ImageAdapter,
                // nullable() allows null elements, list() walks the array, and the outer
                // nullable() allows a null array. So [{"file": "a"}, null] gives Image(file = "a")
                // and then null.
                0 -> items = ImageAdapter.obj().nullable().list().nullable()
                    .fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        return ImageList(
            items = items
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ImageList) {
        writer.name("items")
        ImageAdapter.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.items)
    }
}
