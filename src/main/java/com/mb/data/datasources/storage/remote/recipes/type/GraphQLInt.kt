/*
 * Maps the GraphQL Int scalar to kotlin.Int, used for skill, sort and servings.
 */
package com.mb.data.datasources.storage.remote.recipes.type

import com.apollographql.apollo3.api.CustomScalarType

class GraphQLInt {
  companion object {
    val type: CustomScalarType = CustomScalarType(
      "Int",
      "kotlin.Int"
    )
  }
}
