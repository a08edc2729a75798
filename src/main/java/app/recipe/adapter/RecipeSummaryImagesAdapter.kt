/*
 * Maps a summary's images object, whose only field is items, to and from RecipeCategoryList.
 * RecipeSummaryAdapter calls it for images, and each element goes to
 * RecipeSummaryImageFileAdapter.
 */
package app.recipe.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.mb.data.datasources.storage.remote.recipes.RecipeCategoryList
import com.mb.data.datasources.storage.remote.recipes.RecipeSummaryImageFile

object RecipeSummaryImagesAdapter : Adapter<RecipeCategoryList> {
    val RESPONSE_NAMES = listOf("items")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): RecipeCategoryList {
        var items: List<RecipeSummaryImageFile?>? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                // Read from the inside out, each element is an object or null and the whole list
                // may be null; an empty array yields an empty list, not null.
                0 -> items = RecipeSummaryImageFileAdapter.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
                else -> return RecipeCategoryList(items = items)
            }
        }
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: RecipeCategoryList) {
        writer.name("items")
        // Writing mirrors reading, so a null items value is written as an explicit null.
        RecipeSummaryImageFileAdapter.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.items)
    }
}
