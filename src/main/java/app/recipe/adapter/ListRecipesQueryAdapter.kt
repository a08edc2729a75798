/*
 * Reads and writes the top-level listRecipes field of a response, handing the nested object to
 * RecipeSummaryListAdapter, which in turn uses RecipeSummaryAdapter for each item. Parsing loops
 * over field names and returns once no listed name remains, so an absent field leaves listRecipes
 * null.
 */
package app.recipe.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.mb.data.datasources.storage.remote.recipes.ListRecipesData
import com.mb.data.datasources.storage.remote.recipes.MonthlyRecipes

object ListRecipesQueryAdapter : Adapter<ListRecipesData> {
    val RESPONSE_NAMES = listOf("listRecipes")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ListRecipesData {
        var listRecipes: MonthlyRecipes? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                // The obj().nullable() wrapper turns a JSON null into a null value and handles the
                // object's braces, so the nested adapter only reads fields.
                0 -> listRecipes = RecipeSummaryListAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                else -> return ListRecipesData(listRecipes = listRecipes)
            }
        }
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ListRecipesData) {
        writer.name("listRecipes")
        RecipeSummaryListAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.listRecipes)
    }
}
