/*
 * Describes the Apollo GraphQL query that fetches one full recipe by ID. Apollo reads id, document
 * and name to identify and send the operation. serializeVariables writes getRecipeId into the
 * request variables. adapter and rootField, with GetRecipeQuerySelections.root, parse the response
 * into GetRecipeByIdData.
 */
package com.mb.data.datasources.storage.remote.recipes

import app.recipe.adapter.GetRecipeDataAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.mb.data.datasources.storage.remote.recipes.selections.GetRecipeQuerySelections
import com.mb.data.datasources.storage.remote.recipes.type.Query as QueryType

data class GetRecipeQuery(
    val getRecipeId: String
) : Query<GetRecipeByIdData> {
    /**
     * Matches the directions { items } shape in the document; the list and each element may be
     * null.
     */
    data class Directions(val items: List<Direction?>?)

    override fun id(): String = OPERATION_ID

    override fun document(): String = OPERATION_DOCUMENT

    override fun name(): String = OPERATION_NAME

    override fun adapter(): Adapter<GetRecipeByIdData> = GetRecipeDataAdapter.obj()

    override fun rootField(): CompiledField {
        return CompiledField.Builder(
            name = "data",
            type = QueryType.type
        ).selections(GetRecipeQuerySelections.root)
        .build()
    }

    override fun serializeVariables(writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters) {
        // getRecipeId is non-null and declared ID! in the document, so it is always written,
        // unlike the Optional variables of the other queries.
        writer.name(RECIPE_ID_NAME)
        StringAdapter.toJson(writer, customScalarAdapters, getRecipeId)
    }

    companion object {
        const val OPERATION_ID: String =
                "a5fd0718ea5a01f2ee88415be777ea1edd60e98b5ceff963ec38ecff5c1253e8"

        /**
         * The ${'$'} escapes put literal dollar signs for GraphQL variable names into the raw
         * string.
         */
        val OPERATION_DOCUMENT: String = """query GetRecipe(${'$'}getRecipeId: ID!) { getRecipe(id: ${'$'}getRecipeId) { id title images { items { file } } video cooktime servings skill ingredients { items { unit unitMeasure content } } directions { items { content ingredients sort } } author method categories } }"""

        val OPERATION_NAME: String = "GetRecipe"

        /**
         * Must equal the variable name declared in OPERATION_DOCUMENT, or the server gets no value
         * for that variable.
         */
        const val RECIPE_ID_NAME: String = "getRecipeId"
    }
}
