/*
 * Describes, as a tree of Apollo compiled selections, every field the single-recipe query asks
 * for, so the Apollo runtime can match a response or cache record field by field. The public root
 * holds one getRecipe field, whose selection set nests three connection fields; each connection's
 * items list points at a leaf list declared above it. Kotlin initializes an object's properties in
 * declaration order, so every child list must be declared before the list that uses it, or the
 * parent would capture null.
 */
package com.mb.data.datasources.storage.remote.recipes.selections

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import com.mb.data.datasources.storage.remote.recipes.type.Direction
import com.mb.data.datasources.storage.remote.recipes.type.GraphQLFloat
import com.mb.data.datasources.storage.remote.recipes.type.GraphQLID
import com.mb.data.datasources.storage.remote.recipes.type.GraphQLInt
import com.mb.data.datasources.storage.remote.recipes.type.GraphQLString
import com.mb.data.datasources.storage.remote.recipes.type.Ingredient
import com.mb.data.datasources.storage.remote.recipes.type.ModelDirectionConnection
import com.mb.data.datasources.storage.remote.recipes.type.ModelIngredientConnection
import com.mb.data.datasources.storage.remote.recipes.type.ModelPictureConnection
import com.mb.data.datasources.storage.remote.recipes.type.Picture
import com.mb.data.datasources.storage.remote.recipes.type.Recipe

object GetRecipeQuerySelections {
  /**
   * Leaf selection for each Picture: only its file string, which may be null.
   */
  private val items: List<CompiledSelection> = listOf(CompiledField.Builder(
    name = "file", type = GraphQLString.type
  ).build())

  /**
   * Selection under the images connection: items is a nullable list of Picture, each read through
   * the leaf list above.
   */
  private val images: List<CompiledSelection> = listOf(CompiledField.Builder(
    name = "items", type = Picture.type.list()
  ).selections(items)
  .build())

  /**
   * Fields of each Ingredient; only content is declared non-null, so unit (a Float) and
   * unitMeasure may be null.
   */
  private val items1: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "unit", type = GraphQLFloat.type
    ).build(),
    CompiledField.Builder(
      name = "unitMeasure", type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "content", type = GraphQLString.type.notNull()
    ).build()
  )

  /**
   * Selection under the ingredients connection, whose items list holds Ingredient objects shaped
   * by items1.
   */
  private val ingredients: List<CompiledSelection> = listOf(CompiledField.Builder(
    name = "items", type = Ingredient.type.list()
  ).selections(items1)
  .build())

  /**
   * Fields of each Direction; here ingredients is a plain list of strings, not Ingredient objects,
   * and sort is a nullable Int.
   */
  private val items2: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "content", type = GraphQLString.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "ingredients", type = GraphQLString.type.list()
    ).build(),
    CompiledField.Builder(
      name = "sort", type = GraphQLInt.type
    ).build()
  )

  /**
   * Selection under the directions connection, whose items list holds Direction objects shaped by
   * items2.
   */
  private val directions: List<CompiledSelection> = listOf(CompiledField.Builder(
    name = "items", type = Direction.type.list()
  ).selections(items2)
  .build())

  /**
   * Fields read from the Recipe: id and title are the only non-null ones; images, ingredients and
   * directions carry the nested connection selections, while servings, method and categories are
   * lists of scalars.
   */
  private val getRecipe: List<CompiledSelection> = listOf(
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
      name = "video", type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "cooktime", type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "servings", type = GraphQLInt.type.list()
    ).build(),
    CompiledField.Builder(
      name = "skill", type = GraphQLInt.type
    ).build(),
    CompiledField.Builder(
      name = "ingredients", type = ModelIngredientConnection.type
    ).selections(ingredients)
    .build(),
    CompiledField.Builder(
      name = "directions", type = ModelDirectionConnection.type
    ).selections(directions)
    .build(),
    CompiledField.Builder(
      name = "author", type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "method", type = GraphQLString.type.list()
    ).build(),
    CompiledField.Builder(
      name = "categories", type = GraphQLString.type.list()
    ).build()
  )

  /**
   * Entry point of the tree: one getRecipe field whose id argument is bound to the operation
   * variable named getRecipeId, so its value is looked up by that exact name among the operation's
   * variables.
   */
  val root: List<CompiledSelection> = listOf(CompiledField.Builder(
    name = "getRecipe", type = Recipe.type
  ).arguments(listOf(CompiledArgument(
    name = "id", value = CompiledVariable("getRecipeId")
  )))
  .selections(getRecipe)
  .build())
}
