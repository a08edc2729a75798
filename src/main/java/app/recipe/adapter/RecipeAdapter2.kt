/*
 * Converts one recipe object between JSON and RecipeByIdItem, field by field, with images
 * delegated to RecipeImagesAdapter and from there to RecipeImageFileAdapter. fromJson collects
 * each field into a local and builds the item when the reader reports no further listed name.
 * toJson writes the same eight names in the same order. Neither method opens or closes the object
 * itself, so callers wrap the adapter with obj(), which owns the braces.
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
import com.mb.data.datasources.storage.remote.recipes.RecipeByIdItem
import com.mb.data.datasources.storage.remote.recipes.RecipeCookTimeList

object RecipeAdapter2 : Adapter<RecipeByIdItem> {
    /**
     * Each name's position is the index that selectName returns and that the when branches below
     * match on. Reordering or inserting a name without renumbering the branches sends values into
     * the wrong locals.
     */
    val RESPONSE_NAMES = listOf("id", "title", "images", "cooktime", "method", "categories", "published", "skill")

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): RecipeByIdItem {
        // All locals start as null, so a field missing from the JSON stays null, and if a name
        // occurs twice the later value wins.
        var id: String? = null
        var title: String? = null
        var images: RecipeCookTimeList? = null
        var cooktime: String? = null
        var method: List<String?>? = null
        var categories: List<String?>? = null
        var published: Boolean? = null
        var skill: Int? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                // id and title use the non-null StringAdapter, and the constructor call unwraps
                // both with !!, so a recipe lacking either throws a NullPointerException instead
                // of yielding an item.
                0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
                1 -> title = StringAdapter.fromJson(reader, customScalarAdapters)
                2 ->
                    images =
                        RecipeImagesAdapter.obj().nullable()
                            .fromJson(reader, customScalarAdapters)
                3 -> cooktime = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                // method and categories are nullable lists whose entries may also be null; for
                // example ["Chop", null] reads as a two-element list with a null second entry.
                4 ->
                    method =
                        NullableStringAdapter.list().nullable()
                            .fromJson(reader, customScalarAdapters)
                5 ->
                    categories =
                        NullableStringAdapter.list().nullable()
                            .fromJson(reader, customScalarAdapters)
                6 -> published = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                7 -> skill = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                else ->
                    return RecipeByIdItem(
                        id = id!!,
                        title = title!!,
                        images = images,
                        cooktime = cooktime,
                        method = method,
                        categories = categories,
                        published = published,
                        skill = skill,
                    )
            }
        }
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: RecipeByIdItem,
    ) {
        writer.name("id")
        StringAdapter.toJson(writer, customScalarAdapters, value.id)
        writer.name("title")
        StringAdapter.toJson(writer, customScalarAdapters, value.title)
        writer.name("images")
        RecipeImagesAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.images)
        writer.name("cooktime")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.cooktime)
        writer.name("method")
        NullableStringAdapter.list().nullable().toJson(writer, customScalarAdapters, value.method)
        writer.name("categories")
        NullableStringAdapter.list().nullable().toJson(
            writer,
            customScalarAdapters,
            value.categories,
        )
        writer.name("published")
        NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.published)
        writer.name("skill")
        NullableIntAdapter.toJson(writer, customScalarAdapters, value.skill)
    }
}
