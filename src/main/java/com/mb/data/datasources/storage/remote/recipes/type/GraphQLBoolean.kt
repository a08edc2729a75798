/*
 * Maps the GraphQL Boolean scalar to kotlin.Boolean for Apollo's type descriptors.
 */
package com.mb.data.datasources.storage.remote.recipes.type

import com.apollographql.apollo3.api.CustomScalarType

class GraphQLBoolean {
  companion object {
    val type: CustomScalarType = CustomScalarType(
      "Boolean",
      "kotlin.Boolean"
    )
  }
}
