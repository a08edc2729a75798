/*
 * Reads and writes the object under the getRecipe key. It turns that object into GetRecipeByIdData
 * through RecipeAdapter, wrapped by obj() and nullable().
 */
package app.recipe.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.mb.data.datasources.storage.remote.recipes.GetRecipeByIdData
import com.mb.data.datasources.storage.remote.recipes.RecipeDetail

object GetRecipeDataAdapter : Adapter<GetRecipeByIdData> {
    val FIELD_NAMES = listOf<String>(
        "getRecipe",
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters) : GetRecipeByIdData {
        var recipe: RecipeDetail? = null
        while (true) {
            when (reader.selectName(FIELD_NAMES)) {
                // obj() opens and closes the nested object around RecipeAdapter, and nullable()
                // lets a JSON null come back as a null recipe.
                0 -> recipe = RecipeAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        return GetRecipeByIdData(
            recipe = recipe
        )
    }

    /**
     * A null recipe is written as "getRecipe": null rather than left out.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: GetRecipeByIdData) {
        writer.name("getRecipe")
        RecipeAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.recipe)
    }
}
