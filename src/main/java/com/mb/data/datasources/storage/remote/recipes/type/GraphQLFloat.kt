/*
 * Maps the GraphQL Float scalar to kotlin.Float, used for an ingredient's unit.
 */
package com.mb.data.datasources.storage.remote.recipes.type

import com.apollographql.apollo3.api.CustomScalarType

class GraphQLFloat {
  companion object {
    val type: CustomScalarType = CustomScalarType(
      "Float",
      "kotlin.Float"
    )
  }
}
