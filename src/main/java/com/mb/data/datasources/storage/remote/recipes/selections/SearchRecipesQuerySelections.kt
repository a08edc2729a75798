/*
 * Describes, as Apollo compiled selections, the fields a recipe search asks for: one searchRecipes
 * field taking a filter, whose items list holds summary Recipe objects. Each item carries only id,
 * title, images, cooktime, method and categories. Child lists are declared before their parents
 * because the object's properties initialize in declaration order.
 */
package com.mb.data.datasources.storage.remote.recipes.selections

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import com.mb.data.datasources.storage.remote.recipes.type.GraphQLID
import com.mb.data.datasources.storage.remote.recipes.type.GraphQLString
import com.mb.data.datasources.storage.remote.recipes.type.ModelPictureConnection
import com.mb.data.datasources.storage.remote.recipes.type.Picture
import com.mb.data.datasources.storage.remote.recipes.type.Recipe
import com.mb.data.datasources.storage.remote.recipes.type.SearchableRecipeConnection

object SearchRecipesQuerySelections {
  /**
   * Leaf selection for each Picture: its nullable file string.
   */
  private val items1: List<CompiledSelection> = listOf(CompiledField.Builder(
    name = "file", type = GraphQLString.type
  ).build())

  private val images: List<CompiledSelection> = listOf(CompiledField.Builder(
    name = "items", type = Picture.type.list()
  ).selections(items1)
  .build())

  /**
   * Per-Recipe fields of a search result; id and title are the only non-null ones.
   */
  private val items: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "id", type = GraphQLID.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "title", type = GraphQLString.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "images", type = ModelPictureConnection.type
    ).selections(images)
    .build(),
    CompiledField.Builder(
      name = "cooktime", type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "method", type = GraphQLString.type.list()
    ).build(),
    CompiledField.Builder(
      name = "categories", type = GraphQLString.type.list()
    ).build()
  )

  /**
   * Selection under the search connection: items is a nullable list of Recipe shaped by items.
   */
  private val searchRecipes: List<CompiledSelection> = listOf(CompiledField.Builder(
    name = "items", type = Recipe.type.list()
  ).selections(items)
  .build())

  /**
   * Entry point: searchRecipes returns a SearchableRecipeConnection, with its filter argument read
   * from the operation variable named filter.
   */
  val root: List<CompiledSelection> = listOf(CompiledField.Builder(
    name = "searchRecipes", type = SearchableRecipeConnection.type
  ).arguments(listOf(CompiledArgument(
    name = "filter", value = CompiledVariable("filter")
  )))
  .selections(searchRecipes)
  .build())
}
