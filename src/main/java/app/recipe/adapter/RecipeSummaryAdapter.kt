/*
 * Converts one recipe summary object between JSON and RecipeItem2 and is used by
 * RecipeSummaryListAdapter for each entry of a listRecipes items list. It reads the same eight
 * field names as RecipeAdapter2 but routes images through RecipeSummaryImagesAdapter and
 * RecipeSummaryImageFileAdapter into RecipeCategoryList. fromJson stores each matched field in a
 * local and builds the item when no listed name remains. toJson writes every name, including those
 * with null values.
 */
package app.recipe.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.mb.data.datasources.storage.remote.recipes.RecipeCategoryList
import com.mb.data.datasources.storage.remote.recipes.RecipeItem2

object RecipeSummaryAdapter : Adapter<RecipeItem2> {
    /**
     * The when branches in fromJson key on positions in this list, so its order and the branch
     * numbers must change together.
     */
    val RESPONSE_NAMES = listOf("id", "title", "images", "cooktime", "method", "categories", "published", "skill")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): RecipeItem2 {
        // Because every local starts at null, absent fields come out as null, and a repeated name
        // simply overwrites the earlier value.
        var id: String? = null
        var title: String? = null
        var images: RecipeCategoryList? = null
        var cooktime: String? = null
        var method: List<String?>? = null
        var categories: List<String?>? = null
        var published: Boolean? = null
        var skill: Int? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                // Reading id or title with StringAdapter rejects a JSON null there, and the !! in
                // the returned constructor throws if either name never appeared.
                0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
                1 -> title = StringAdapter.fromJson(reader, customScalarAdapters)
                // images may be null, or it may be an object whose items list and whose entries
                // may each be null.
                2 -> images = RecipeSummaryImagesAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                3 -> cooktime = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                4 -> method = NullableStringAdapter.list().nullable().fromJson(reader, customScalarAdapters)
                5 -> categories = NullableStringAdapter.list().nullable().fromJson(reader, customScalarAdapters)
                6 -> published = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                7 -> skill = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                else -> return RecipeItem2(id = id!!, title = title!!, images = images,
                    cooktime = cooktime,
                    method = method,
                    categories = categories,
                    published = published,
                    skill = skill)
            }
        }
    }

    /**
     * toJson emits all eight names even when their values are null, writing explicit nulls, and
     * expects the caller's obj() wrapper to open and close the object.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: RecipeItem2) {
        writer.name("id")
        StringAdapter.toJson(writer, customScalarAdapters, value.id)
        writer.name("title")
        StringAdapter.toJson(writer, customScalarAdapters, value.title)
        writer.name("images")
        RecipeSummaryImagesAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.images)
        writer.name("cooktime")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.cooktime)
        writer.name("method")
        NullableStringAdapter.list().nullable().toJson(writer, customScalarAdapters, value.method)
        writer.name("categories")
        NullableStringAdapter.list().nullable().toJson(writer, customScalarAdapters, value.categories)
        writer.name("published")
        NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.published)
        writer.name("skill")
        NullableIntAdapter.toJson(writer, customScalarAdapters, value.skill)
    }
}
