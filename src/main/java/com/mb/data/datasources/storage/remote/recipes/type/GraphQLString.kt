/*
 * Maps the GraphQL String scalar to kotlin.String, the type of most leaf fields.
 */
package com.mb.data.datasources.storage.remote.recipes.type

import com.apollographql.apollo3.api.CustomScalarType

class GraphQLString {
  companion object {
    val type: CustomScalarType = CustomScalarType(
      "String",
      "kotlin.String"
    )
  }
}
