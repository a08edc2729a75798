/*
 * Maps the object under listRecipes to MonthlyRecipes and back, parsing each element of its items
 * array with RecipeSummaryAdapter. ListRecipesQueryAdapter calls it, so it sits between the
 * top-level response and the individual recipe summaries.
 */
package app.recipe.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.mb.data.datasources.storage.remote.recipes.MonthlyRecipes
import com.mb.data.datasources.storage.remote.recipes.RecipeItem2

object RecipeSummaryListAdapter : Adapter<MonthlyRecipes> {
    val RESPONSE_NAMES = listOf("items")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): MonthlyRecipes {
        var items: List<RecipeItem2?>? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                // If any element lacks an id or title, RecipeSummaryAdapter throws, which aborts
                // the whole list instead of skipping that entry.
                0 -> items = RecipeSummaryAdapter.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
                else -> return MonthlyRecipes(items = items)
            }
        }
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: MonthlyRecipes) {
        writer.name("items")
        RecipeSummaryAdapter.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.items)
    }
}
