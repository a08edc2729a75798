/*
 * Maps the GraphQL ID scalar to kotlin.String, so recipe ids are strings.
 */
package com.mb.data.datasources.storage.remote.recipes.type

import com.apollographql.apollo3.api.CustomScalarType

class GraphQLID {
  companion object {
    val type: CustomScalarType = CustomScalarType(
      "ID",
      "kotlin.String"
    )
  }
}
