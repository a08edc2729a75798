/*
 * Reads and writes a recipe item as a GraphQL JSON object for Apollo: fromJson walks the object's
 * fields by index into local variables and builds a RecipeItem once the loop ends, while toJson
 * writes the same eight fields in FIELD_NAMES order. Images go through SearchItemsAdapter and the
 * method and categories lists through list and nullable wrappers, so the two directions mirror
 * each other field for field.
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
import com.mb.data.datasources.storage.remote.recipes.RecipeImage
import com.mb.data.datasources.storage.remote.recipes.RecipeItem

object RecipeDataAdapter: Adapter<RecipeItem> {

    /**
     * The position of each name is the index selectName returns, and fromJson's branches 0 to 7
     * depend on that order; reordering or inserting a name here misroutes fields.
     */
    val FIELD_NAMES = listOf(
        "id",  // 0
        "title",  // 1
        "images",  // 2
        "cooktime",  // 3
        "method",  // 4
        "categories",  // 5
        "skill",  // 6
        "published",  // 7
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): RecipeItem {
        var _id: String? = null
        var _title: String? = null
        var _images: RecipeImage? = null
        var _cooktime: String? = null
        var _method: List<String?>? = null
        var _categories: List<String?>? = null
        var _skill: Int? = null
        var _Published: Boolean? = null

        loop@ while (true) {
            // Any result outside 0 to 7 ends the loop; a field seen twice keeps its last value.
            when (reader.selectName(RecipeDataAdapter.FIELD_NAMES)) {
                0 -> _id = StringAdapter.fromJson(reader, customScalarAdapters)
                1 -> _title = StringAdapter.fromJson(reader, customScalarAdapters)
                // obj() reads a nested object with SearchItemsAdapter, and nullable() lets a JSON
                // null give null instead of failing.
                2 -> _images = SearchItemsAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                3 -> _cooktime = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                4 -> _method = NullableStringAdapter.list().nullable().fromJson(reader, customScalarAdapters)
                5 -> _categories = NullableStringAdapter.list().nullable().fromJson(reader, customScalarAdapters)
                6 -> _skill = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                7 -> _Published = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                else -> break@loop
            }
        }

        // id and title are the only required fields: if either never appeared, !! throws
        // NullPointerException, while the other six stay null when missing.
        return RecipeItem(
            id = _id!!,
            title = _title!!,
            images = _images,
            cooktime = _cooktime,
            method = _method,
            categories = _categories,
            skill = _skill,
            published = _Published
        )
    }

    /**
     * Writes names and values only, not the surrounding braces, so the caller opens and closes the
     * object, as the obj() wrapper in RecipeListAdapter does.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: RecipeItem) {
        writer.name("id")
        StringAdapter.toJson(writer, customScalarAdapters, value.id)

        writer.name("title")
        StringAdapter.toJson(writer, customScalarAdapters, value.title)

        writer.name("images")
        SearchItemsAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.images)

        writer.name("cooktime")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.cooktime)

        writer.name("method")
        NullableStringAdapter.list().nullable().toJson(writer, customScalarAdapters, value.method)

        writer.name("categories")
        NullableStringAdapter.list().nullable().toJson(writer, customScalarAdapters, value.categories)

        writer.name("skill")
        NullableIntAdapter.toJson(writer, customScalarAdapters, value.skill)

        writer.name("published")
        NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.published)
    }
}
