/*
 * Describes the ListRecipes GraphQL operation for the Apollo runtime. It supplies the operation
 * id, name and query text, the adapter that reads the response into ListRecipesData, and the
 * compiled field tree for the listRecipes selection. It also writes its two optional variables,
 * filter and limit. An instance is passed to a client query call, which sends the variables and
 * parses the result with this adapter.
 */
package com.mb.data.datasources.storage.remote.recipes

import app.recipe.adapter.ListRecipesQueryAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present
import app.recipes.input.RecipeFilterInputAdapter
import app.graphql.input.RecipeFilterInput
import app.graphql.queries.ListRecipesQuery as ListRecipesQuerySelections
import com.mb.data.datasources.storage.remote.recipes.type.Query as QueryType

/**
 * Query all recipes stored in Recipes Data Base
 */
data class ListRecipesQuery(
    val filter: Optional<RecipeFilterInput?>,
    val limit: Optional<Int?>
) : Query<ListRecipesData> {
    override fun id(): String = "b63bbaae0542a5dd4734e0001cba5b2f6368a58be7b3240509c97564cc85d7e4"

    override fun name(): String = "ListRecipes"

    override fun document(): String = "query ListRecipes(\$filter: ModelRecipeFilterInput, \$limit: Int) { listRecipes(filter: \$filter, limit: \$limit) { items { id title images { items { file } } cooktime method categories published skill } } }"

    override fun adapter(): Adapter<ListRecipesData> = ListRecipesQueryAdapter.obj()

    override fun rootField(): CompiledField = CompiledField.Builder("data", QueryType.type)
        .selections(ListRecipesQuerySelections.listRecipesField)
        .build()

    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        // Only variables wrapped in Optional.Present are written. Optional.Absent leaves the key
        // out of the JSON, while Present(null) writes an explicit null through the nullable
        // adapter.
        if (filter is Optional.Present) {
            writer.name("filter")
            RecipeFilterInputAdapter.obj().nullable().present()
                    .toJson(writer, customScalarAdapters, filter)
        }

        // Same rule for limit: Present(null) sends null and Absent sends nothing, so filter and
        // limit can each be left out on their own.
        if (limit is Optional.Present) {
            writer.name("limit")
            NullableIntAdapter.present().toJson(writer, customScalarAdapters, limit)
        }
    }
}
