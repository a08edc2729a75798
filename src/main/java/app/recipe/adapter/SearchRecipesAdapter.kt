/*
 * Reads and writes the top-level searchRecipes field of a response, passing the nested object to
 * RecipeListAdapter. fromJson loops over field names and returns a SearchRecipeResponse once no
 * listed name remains, so an absent searchRecipes stays null.
 */
package app.recipe.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.mb.data.datasources.storage.remote.recipes.SearchRecipeResponse
import com.mb.data.datasources.storage.remote.recipes.SearchRecipesData

object SearchRecipesAdapter : Adapter<SearchRecipeResponse> {
    val RESPONSE_NAMES = listOf("searchRecipes")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SearchRecipeResponse {
        var searchRecipes: SearchRecipesData? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                // Wrapping RecipeListAdapter in obj().nullable() lets a JSON null here become a
                // null searchRecipes without calling the inner adapter.
                0 -> searchRecipes = RecipeListAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                else -> return SearchRecipeResponse(searchRecipes = searchRecipes)
            }
        }
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SearchRecipeResponse) {
        writer.name("searchRecipes")
        RecipeListAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.searchRecipes)
    }
}
