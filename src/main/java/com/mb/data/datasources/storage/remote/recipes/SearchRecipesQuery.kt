/*
 * Describes the GraphQL query that searches recipes with an optional SearchableRecipeFilterInput
 * and returns matching items plus a total. The filter goes into the request variables only when it
 * is Optional.Present, through the generated input adapter. An Absent filter sends no filter key.
 * SearchRecipesAdapter parses the response into SearchRecipeResponse using
 * SearchRecipesQuerySelections.root.
 */
package com.mb.data.datasources.storage.remote.recipes

import app.recipe.adapter.SearchRecipesAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present
import com.mb.data.datasources.storage.remote.recipes.selections.SearchRecipesQuerySelections
import com.mb.data.datasources.storage.remote.recipes.type.Query as QueryType
import com.mb.data.datasources.storage.remote.recipes.type.SearchableRecipeFilterInput
import com.mb.data.datasources.storage.remote.recipes.type.adapter.SearchableRecipeFilterInput_InputAdapter

data class SearchRecipesQuery(
    val `filter`: Optional<SearchableRecipeFilterInput?>
) : Query<SearchRecipeResponse> {
    override fun id(): String = OPERATION_ID

    override fun document(): String = OPERATION_DOCUMENT

    override fun name(): String = OPERATION_NAME

    override fun adapter(): Adapter<SearchRecipeResponse> = SearchRecipesAdapter.obj()

    override fun rootField(): CompiledField {
        return CompiledField.Builder(
            name = "data",
            type = QueryType.type
        )
        .selections(SearchRecipesQuerySelections.root)
        .build()
    }

    override fun serializeVariables(writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters) {
        // Present(null) still writes filter as JSON null, which is not the same request as leaving
        // the key out.
        if (filter is Optional.Present) {
            writer.name(FILTER_NAME)
            // obj wraps the input adapter as an object adapter, nullable admits a null filter and
            // present unwraps the Optional before writing.
            SearchableRecipeFilterInput_InputAdapter.obj().nullable().present()
                    .toJson(writer, customScalarAdapters, filter)
        }
    }

    companion object {
        const val OPERATION_ID: String =
                "c5bda69fb8f2278cd58942fabc528abb5b9dc486df920243982eb5532a37c1ab"

        val OPERATION_DOCUMENT: String = """query SearchRecipes(${'$'}filter: SearchableRecipeFilterInput) { searchRecipes(filter: ${'$'}filter) { items { id title images { items { file } } cooktime method categories skill cooktime published } total } }"""

        val OPERATION_NAME: String = "SearchRecipes"

        /**
         * Must match the filter variable name declared in OPERATION_DOCUMENT.
         */
        const val FILTER_NAME: String = "filter"
    }
}
