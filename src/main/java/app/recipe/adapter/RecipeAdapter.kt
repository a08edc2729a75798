/*
 * Maps a RecipeDetail to and from a JSON object of twelve fields. Nested parts go to other
 * adapters: images to ImageListAdapter, ingredients to IngredientListAdapter and directions to
 * DirectionListAdapter, each wrapped by obj() and nullable(). fromJson fills one local per field
 * as the reader meets it, in any order, and builds the recipe once selectName stops matching.
 * toJson writes every field, nulls included, in the order of FIELD_NAMES. Only id and title are
 * required. The reader or writer must already be inside the recipe object.
 */
package app.recipe.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.mb.data.datasources.storage.remote.recipes.GetRecipeQuery
import com.mb.data.datasources.storage.remote.recipes.ImageList
import com.mb.data.datasources.storage.remote.recipes.IngredientList
import com.mb.data.datasources.storage.remote.recipes.RecipeDetail

object RecipeAdapter : Adapter<RecipeDetail> {
    /**
     * Each index here is a branch number in fromJson, from 0 for id to 11 for categories. Adding
     * or moving a name means renumbering those branches to match.
     */
    val FIELD_NAMES = listOf<String>(
        "id",
        "title",
        "images",
        "video",
        "cooktime",
        "servings",
        "skill",
        "ingredients",
        "directions",
        "author",
        "method",
        "categories",
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters) : RecipeDetail {
        var id: String? = null
        var title: String? = null
        var images: ImageList? = null
        var video: String? = null
        var cooktime: String? = null
        var servings: List<Int?>? = null
        var skill: Int? = null
        var ingredients: IngredientList? = null
        var directions: GetRecipeQuery.Directions? = null
        var author: String? = null
        var method: List<String?>? = null
        var categories: List<String?>? = null
        while (true) {
            // Any result outside 0..11 ends the loop and leaves omitted fields at null.
            when (reader.selectName(FIELD_NAMES)) {
                0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
                1 -> title = StringAdapter.fromJson(reader, customScalarAdapters)
                2 -> images = ImageListAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                3 -> video = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                4 -> cooktime = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                // servings is a list of nullable Ints: [2, 4] reads as [2, 4], [2, null] keeps the
                // null, and a JSON null makes the whole list null.
                5 -> servings = NullableIntAdapter.list().nullable().fromJson(reader, customScalarAdapters)
                6 -> skill = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                7 -> ingredients = IngredientListAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                8 -> directions = DirectionListAdapter.obj().nullable()
                    .fromJson(reader, customScalarAdapters)
                9 -> author = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                10 -> method = NullableStringAdapter.list().nullable().fromJson(reader, customScalarAdapters)
                11 -> categories = NullableStringAdapter.list().nullable().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // id and title use !!, so a JSON object lacking either one throws here instead of
        // producing a RecipeDetail. The other ten values pass through as they are, possibly null.
        return RecipeDetail(
            id = id!!,
            title = title!!,
            images = images,
            video = video,
            cooktime = cooktime,
            servings = servings,
            skill = skill,
            ingredients = ingredients,
            directions = directions,
            author = author,
            method = method,
            categories = categories
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: RecipeDetail) {
        // id and title are written with the non-null StringAdapter, which matches the two fields
        // fromJson requires.
        writer.name("id")
        StringAdapter.toJson(writer, customScalarAdapters, value.id)
        writer.name("title")
        StringAdapter.toJson(writer, customScalarAdapters, value.title)
        writer.name("images")
        // Nested parts go through the same obj().nullable() wrappers as in fromJson, so a null
        // images, ingredients or directions value is written as JSON null.
        ImageListAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.images)
        writer.name("video")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.video)
        writer.name("cooktime")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.cooktime)
        writer.name("servings")
        NullableIntAdapter.list().nullable().toJson(writer, customScalarAdapters, value.servings)
        writer.name("skill")
        NullableIntAdapter.toJson(writer, customScalarAdapters, value.skill)
        writer.name("ingredients")
        IngredientListAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.ingredients)
        writer.name("directions")
        DirectionListAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.directions)
        writer.name("author")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.author)
        writer.name("method")
        NullableStringAdapter.list().nullable().toJson(writer, customScalarAdapters, value.method)
        writer.name("categories")
        NullableStringAdapter.list().nullable().toJson(writer, customScalarAdapters, value.categories)
    }
}
