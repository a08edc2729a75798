/*
 * Names the Recipe object type returned by getRecipe and search items.
 */
package com.mb.data.datasources.storage.remote.recipes.type

import com.apollographql.apollo3.api.ObjectType

class Recipe {
  companion object {
    val type: ObjectType = ObjectType(
      name = "Recipe"
    )
  }
}
