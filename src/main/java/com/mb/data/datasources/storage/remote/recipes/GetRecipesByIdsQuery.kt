/*
 * Describes the GraphQL query that fetches summary fields for several recipes in one request from
 * a list of IDs. ids is an Optional. When it is Absent the variable is left out of the request,
 * and when it is Present its list, which may be null or contain nulls, is written as a JSON array.
 * RecipesByIdsDataAdapter, guided by the getRecipesByIdsField selections, parses the response into
 * GetRecipesByIdsData.
 */
package com.mb.data.datasources.storage.remote.recipes

import app.recipe.adapter.RecipesByIdsDataAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present
import app.graphql.queries.GetRecipesByIdsQuery as GetRecipesByIdsQuerySelections
import com.mb.data.datasources.storage.remote.recipes.type.Query as QueryType

data class GetRecipesByIdsQuery(
    val `ids`: Optional<List<String?>?>
) : Query<GetRecipesByIdsData> {
    override fun id(): String = OPERATION_ID

    override fun document(): String = OPERATION_DOCUMENT

    override fun name(): String = OPERATION_NAME

    override fun adapter(): Adapter<GetRecipesByIdsData> = RecipesByIdsDataAdapter.obj()

    override fun rootField(): CompiledField {
        return CompiledField.Builder(
            name = "data",
            type = QueryType.type
        ).selections(GetRecipesByIdsQuerySelections.getRecipesByIdsField)
        .build()
    }

    override fun serializeVariables(writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters) {
        // Absent writes no key at all; Present(null) still writes ids, with a JSON null value.
        if (ids is Optional.Present) {
            writer.name(IDS_NAME)
            // Reading the chain outward: NullableStringAdapter allows null entries, list handles
            // the array, nullable allows a null list and present unwraps the Optional.
            NullableStringAdapter.list().nullable().present()
                    .toJson(writer, customScalarAdapters, ids)
        }
    }

    companion object {
        const val OPERATION_ID: String =
                "9adbf4d36f50597968e47c3ddfc848b8d5a046a8202cc66c31b5cd7160564089"

        /**
         * Selects the same fields that RecipeByIdItem holds, including published, which GetRecipe
         * does not request.
         */
        val OPERATION_DOCUMENT: String = """query GetRecipesByIds(${'$'}ids: [ID]) { getRecipesByIds(ids: ${'$'}ids) { id title images { items { file } } cooktime method categories published skill } }"""

        val OPERATION_NAME: String = "GetRecipesByIds"

        const val IDS_NAME: String = "ids"
    }
}
