/*
 * Describes the field tree selected by the searchRecipes query: for each recipe its id, title,
 * picture files, cooktime, method and categories. The nesting searchRecipes → items → images →
 * items → file and the six recipe fields match the names read by
 * SearchRecipesQuery_ResponseAdapter. As in AllRecipeQuerySelections, sub-selections come before
 * their parents so each is initialized when referenced.
 */
package com.mb.data.datasources.storage.remote.recipes.selections

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.mb.data.datasources.storage.remote.recipes.type.GraphQLID
import com.mb.data.datasources.storage.remote.recipes.type.GraphQLString
import com.mb.data.datasources.storage.remote.recipes.type.ModelPictureConnection
import com.mb.data.datasources.storage.remote.recipes.type.Picture
import com.mb.data.datasources.storage.remote.recipes.type.Recipe
import com.mb.data.datasources.storage.remote.recipes.type.SearchableRecipeConnection

@Suppress(names = ["DEPRECATION"])
object GetRecipeOfTheMonthQuerySelections {
  private val __items1 = listOf(
    CompiledField.Builder(
      name = "file",
      type = GraphQLString.type
    ).build()
  )

  private val __images = listOf(
    CompiledField.Builder(
      name = "items",
      type = Picture.type.list()
    ).selections(__items1).build()
  )

  /**
   * Only id and title are notNull, the same two fields the response adapter's Item forces with !!.
   */
  private val __items = listOf(
    CompiledField.Builder(
      name = "id",
      type = GraphQLID.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "title",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "images",
      type = ModelPictureConnection.type
    ).selections(__images).build(),
    CompiledField.Builder(
      name = "cooktime",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "method",
      type = GraphQLString.type.list()
    ).build(),
    CompiledField.Builder(
      name = "categories",
      type = GraphQLString.type.list()
    ).build()
  )

  private val __searchRecipes = listOf(
    CompiledField.Builder(
      name = "items",
      type = Recipe.type.list()
    ).selections(__items).build()
  )

  /**
   * limit is not a literal: CompiledVariable binds it to the operation's limit variable, so its
   * value comes from the variables supplied when the query runs.
   */
  val root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "searchRecipes",
      type = SearchableRecipeConnection.type
    ).arguments(listOf(
      CompiledArgument(
        name = "limit",
        value = CompiledVariable("limit")
      )
    )).selections(__searchRecipes).build()
  )
}
