/*
 * Reads and writes the object under the getRecipesByIds key as GetRecipesByIdsData. RecipeAdapter2
 * handles the recipes list element by element.
 */
package app.recipe.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.mb.data.datasources.storage.remote.recipes.GetRecipesByIdsData
import com.mb.data.datasources.storage.remote.recipes.RecipeByIdItem

object RecipesByIdsDataAdapter : Adapter<GetRecipesByIdsData> {
    val FIELD_NAMES = listOf<String>(
        "getRecipesByIds",
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters) : GetRecipesByIdsData {
        var recipes: List<RecipeByIdItem?>? = null
        while (true) {
            when (reader.selectName(FIELD_NAMES)) {
                // The chain reads a nullable array of nullable objects. A JSON null gives a null
                // list and [] gives an empty list. Each null element stays null in its position,
                // and every object element is passed to RecipeAdapter2 inside obj().
                0 -> recipes = RecipeAdapter2.obj().nullable().list().nullable()
                    .fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        return GetRecipesByIdsData(
            recipes = recipes
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: GetRecipesByIdsData) {
        writer.name("getRecipesByIds")
        // value.recipes is written through the same chain, so a null list comes out as
        // "getRecipesByIds": null.
        RecipeAdapter2.obj().nullable().list().nullable().toJson(writer, customScalarAdapters,
                value.recipes)
    }
}
