/*
 * Reads and writes a search result holding a list of recipes and a total count. Both fields are
 * optional: a missing or null items or total leaves that property null in SearchRecipesData.
 */
package app.recipe.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.mb.data.datasources.storage.remote.recipes.RecipeItem
import com.mb.data.datasources.storage.remote.recipes.SearchRecipesData

object RecipeListAdapter: Adapter<SearchRecipesData> {

    val FIELD_NAMES = listOf(
        "items",   // [RecipeItem]
        "total",   // Int
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SearchRecipesData {

        var items: List<RecipeItem?>? = null
        var total: Int? = null

        // Stops on the first selectName result other than 0 or 1.
        loop@ while (true) {
            when (reader.selectName(FIELD_NAMES)) {
                // The wrappers apply inside out: each element is a nested object read by
                // RecipeDataAdapter and may be null, and the list itself may be null.
                0 ->
                    items = RecipeDataAdapter.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
                1 ->
                    total = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                else ->
                    break@loop
            }
        }


        return SearchRecipesData(
            items = items,
            total = total,
        )
    }

    /**
     * Writes items before total, each as JSON null when the property is null.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SearchRecipesData) {
        writer.name("items")
        RecipeDataAdapter.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.items)
        writer.name("total")
        NullableIntAdapter.toJson(writer, customScalarAdapters, value.total)
    }

}
