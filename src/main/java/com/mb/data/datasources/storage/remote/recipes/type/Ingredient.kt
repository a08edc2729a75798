/*
 * Names the Ingredient object type that ingredient connection items resolve to.
 */
package com.mb.data.datasources.storage.remote.recipes.type

import com.apollographql.apollo3.api.ObjectType

class Ingredient {
  companion object {
    val type: ObjectType = ObjectType(
      name = "Ingredient"
    )
  }
}
