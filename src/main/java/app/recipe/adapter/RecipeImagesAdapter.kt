/*
 * Maps a recipe's images object, which holds a single items list, to and from RecipeCookTimeList,
 * and delegates each element to RecipeImageFileAdapter. RecipeAdapter2 calls it for its images
 * field.
 */
package app.recipe.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.mb.data.datasources.storage.remote.recipes.RecipeCookTimeItem
import com.mb.data.datasources.storage.remote.recipes.RecipeCookTimeList

object RecipeImagesAdapter : Adapter<RecipeCookTimeList> {
    val RESPONSE_NAMES = listOf("items")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): RecipeCookTimeList {
        var items: List<RecipeCookTimeItem?>? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                // The wrappers apply from the inside out: each element is an object that may be
                // null, and the list itself may be null, so both {"items": null} and {"items":
                // [null, {"file": "a"}]} parse.
                0 -> items = RecipeImageFileAdapter.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
                else -> return RecipeCookTimeList(items = items)
            }
        }
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: RecipeCookTimeList) {
        writer.name("items")
        RecipeImageFileAdapter.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.items)
    }
}
