/*
 * Names the connection type that wraps a recipe's list of Ingredient items.
 */
package com.mb.data.datasources.storage.remote.recipes.type

import com.apollographql.apollo3.api.ObjectType

class ModelIngredientConnection {
  companion object {
    val type: ObjectType = ObjectType(
      name = "ModelIngredientConnection"
    )
  }
}
