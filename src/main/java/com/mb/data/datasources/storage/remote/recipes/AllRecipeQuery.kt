/*
 * Defines a GraphQL query, with no variables, that fetches every recipe with its images,
 * ingredients and directions. The nested data classes mirror the nesting of OPERATION_DOCUMENT.
 * The Apollo runtime reads the response through adapter() into Data, following the selections
 * given by rootField().
 */
package com.mb.data.datasources.storage.remote.recipes

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.mb.data.datasources.storage.remote.recipes.adapter.AllRecipeQuery_ResponseAdapter
import com.mb.data.datasources.storage.remote.recipes.selections.AllRecipeQuerySelections

class AllRecipeQuery : Query<AllRecipeQuery.Data> {

    // Data Models
    data class Data(val listRecipes: ListRecipes?) : Query.Data
    /**
     * Both the list and each entry are nullable, so callers must handle a missing list and null
     * items.
     */
    data class ListRecipes(val items: List<Item?>?)
    /**
     * Only title and id are non-null; every other field may be absent for a recipe.
     */
    data class Item(
        val title: String,
        val description: String?,
        val id: String,
        val images: Images?,
        val cooktime: String?,
        val servings: List<Int?>?,
        val skill: Int?,
        val ingredients: Ingredients?,
        val directions: Directions?,
        val author: String?,
        val method: List<String?>?,
        val categories: List<String?>?
    )

    data class Images(val items: List<Item1?>?)
    data class Item1(val file: String?)

    data class Ingredients(val items: List<Item2?>?)
    /**
     * unit is a Double so fractional amounts such as 0.5 fit; only content is required.
     */
    data class Item2(
        val unit: Double?,
        val unitMeasure: String?,
        val content: String
    )

    data class Directions(val items: List<Item3?>?)
    data class Item3(
        val content: String,
        val ingredients: List<String?>?,
        val directionGroupTitle: String?
    )

    override fun id(): String {
        return OPERATION_ID
    }

    override fun document() = OPERATION_DOCUMENT

    override fun name() = OPERATION_NAME

    /**
     * All instances share one hash, which matches equals treating any two AllRecipeQuery objects
     * as equal; with no variables they describe the same request.
     */
    override fun hashCode() = AllRecipeQuery::class.hashCode()

    override fun equals(other: Any?) =
        other is AllRecipeQuery

    override fun rootField(): CompiledField {
        return CompiledField.Builder(
            name = "data",
            type = com.mb.data.datasources.storage.remote.recipes.type.Query.type,
        )
            .selections(AllRecipeQuerySelections.root)
            .build()
    }

    override fun adapter(): Adapter<Data> {
        return AllRecipeQuery_ResponseAdapter.Data.obj()
    }

    /**
     * There are no variables, so nothing is written.
     */
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) = Unit

    companion object {
        /**
         * Returned by id(); change it together with OPERATION_DOCUMENT so both describe the same
         * operation.
         */
        const val OPERATION_ID = "03dbf2b10f3d122bd897ddcc23dcf68e5711bbf114fdcd405cd410f74a593167"
        const val OPERATION_NAME = "AllRecipeQuery"
        /**
         * The field nesting here must match the data classes, AllRecipeQuerySelections and the
         * response adapter.
         */
        const val OPERATION_DOCUMENT =
            "query AllRecipeQuery { listRecipes { items { title description id images { items { file } } cooktime servings skill ingredients { items { unit unitMeasure content } } directions { items { content ingredients directionGroupTitle } } author method categories } } }"
    }
}
