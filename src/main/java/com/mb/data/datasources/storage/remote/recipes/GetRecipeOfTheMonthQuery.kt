/*
 * Declares a GraphQL query that asks searchRecipes for recipes, with an optional limit, and
 * decodes each recipe's id, title, image files, cook time, method steps and categories. Apollo
 * gets the operation's id, text and name from the companion constants. It writes the variables
 * through serializeVariables and decodes the response through the generated response adapter into
 * the nested Data classes.
 */
package com.mb.data.datasources.storage.remote.recipes

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present
import com.mb.data.datasources.storage.remote.recipes.adapter.GetRecipeOfTheMonthQuery_ResponseAdapter
import com.mb.data.datasources.storage.remote.recipes.selections.GetRecipeOfTheMonthQuerySelections

data class GetRecipeOfTheMonthQuery(
  val limit: Optional<Int> = Optional.Absent
) : Query<GetRecipeOfTheMonthQuery.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  override fun serializeVariables(writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters) {
    // An absent limit writes no "limit" key at all, so the request leaves the variable unset.
    if (limit is Optional.Present) {
      writer.name("limit")
      IntAdapter.present().toJson(writer, customScalarAdapters, limit)
    }
  }

  override fun adapter(): Adapter<Data> = GetRecipeOfTheMonthQuery_ResponseAdapter.Data.obj()

  /**
   * Pairs the root "data" field, typed as the schema's Query type, with the generated selection
   * tree.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(name = "data",
      type = com.mb.data.datasources.storage.remote.recipes.type.Query.type)
      .selections(GetRecipeOfTheMonthQuerySelections.root)
      .build()

  data class Data(
    val searchRecipes: SearchRecipes?
  ) : Query.Data

  data class SearchRecipes(
    val items: List<Item?>?
  )

  /**
   * Only id and title are non-null; images, cooktime, method, categories and any list entry may be
   * null.
   */
  data class Item(
    val id: String,
    val title: String,
    val images: Images?,
    val cooktime: String?,
    val method: List<String?>?,
    val categories: List<String?>?
  )

  data class Images(
    val items: List<Item1?>?
  )

  data class Item1(
    val file: String?
  )

  companion object {
    const val OPERATION_ID: String = "f57f7c553547c3d0f10341a0276bd9362cce6306aee67ccf155610847618aa1a"

    /**
     * Each ${'$'} puts a literal dollar sign into the Kotlin string, so the GraphQL text reads
     * $limit.
     */
    const val OPERATION_DOCUMENT: String =
        "query GetRecipeOfTheMonth(${'$'}limit: Int) { searchRecipes(limit: ${'$'}limit) { items { id title images { items { file } } cooktime method categories } } }"

    const val OPERATION_NAME: String = "GetRecipeOfTheMonth"
  }
}
