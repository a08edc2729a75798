/*
 * Describes, as a tree of CompiledField entries, the fields selected by the listRecipes query. For
 * each recipe it covers title, description, id, cooking details, string lists, and the nested
 * images, ingredients and directions connections. Each private list is the sub-selection of one
 * object field and is attached to its parent with selections(), ending in root. type carries each
 * field's GraphQL type: notNull() marks non-null fields and list() marks array fields.
 */
package com.mb.data.datasources.storage.remote.recipes.selections

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import com.apollographql.apollo3.api.CompiledSelection
import com.mb.data.datasources.storage.remote.recipes.type.Direction
import com.mb.data.datasources.storage.remote.recipes.type.GraphQLFloat
import com.mb.data.datasources.storage.remote.recipes.type.GraphQLID
import com.mb.data.datasources.storage.remote.recipes.type.GraphQLInt
import com.mb.data.datasources.storage.remote.recipes.type.GraphQLString
import com.mb.data.datasources.storage.remote.recipes.type.Ingredient
import com.mb.data.datasources.storage.remote.recipes.type.ModelDirectionConnection
import com.mb.data.datasources.storage.remote.recipes.type.ModelIngredientConnection
import com.mb.data.datasources.storage.remote.recipes.type.ModelPictureConnection
import com.mb.data.datasources.storage.remote.recipes.type.ModelRecipeConnection
import com.mb.data.datasources.storage.remote.recipes.type.Picture
import com.mb.data.datasources.storage.remote.recipes.type.Recipe

@Suppress(names = ["DEPRECATION"])
object AllRecipeQuerySelections {
  /**
   * Leaf selections are declared before their parents because an object's properties initialize
   * top to bottom; a val that referenced one declared later would see null during initialization.
   */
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
   * Only content is notNull among the ingredient fields, so unit and unitMeasure may be null.
   */
  private val __items2 = listOf(
    CompiledField.Builder(
      name = "unit",
      type = GraphQLFloat.type
    ).build(),
    CompiledField.Builder(
      name = "unitMeasure",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "content",
      type = GraphQLString.type.notNull()
    ).build()
  )

  private val __ingredients = listOf(
    CompiledField.Builder(
      name = "items",
      type = Ingredient.type.list()
    ).selections(__items2).build()
  )

  /**
   * In a direction, ingredients is a plain string list, not the Ingredient connection that recipes
   * select through __ingredients.
   */
  private val __items3 = listOf(
    CompiledField.Builder(
      name = "content",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "ingredients",
      type = GraphQLString.type.list()
    ).build(),
    CompiledField.Builder(
      name = "directionGroupTitle",
      type = GraphQLString.type
    ).build()
  )

  private val __directions = listOf(
    CompiledField.Builder(
      name = "items",
      type = Direction.type.list()
    ).selections(__items3).build()
  )

  /**
   * Of the recipe fields only title and id are notNull. images, ingredients and directions are
   * connections that nest one level further through their own items lists.
   */
  private val __items = listOf(
    CompiledField.Builder(
      name = "title",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "description",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "id",
      type = GraphQLID.type.notNull()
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
      name = "servings",
      type = GraphQLInt.type.list()
    ).build(),
    CompiledField.Builder(
      name = "skill",
      type = GraphQLInt.type
    ).build(),
    CompiledField.Builder(
      name = "ingredients",
      type = ModelIngredientConnection.type
    ).selections(__ingredients).build(),
    CompiledField.Builder(
      name = "directions",
      type = ModelDirectionConnection.type
    ).selections(__directions).build(),
    CompiledField.Builder(
      name = "author",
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

  private val __listRecipes = listOf(
    CompiledField.Builder(
      name = "items",
      type = Recipe.type.list()
    ).selections(__items).build()
  )

  /**
   * No arguments are attached to listRecipes here, unlike searchRecipes in
   * GetRecipeOfTheMonthQuerySelections.
   */
  val root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "listRecipes",
      type = ModelRecipeConnection.type
    ).selections(__listRecipes).build()
  )
}
