/*
 * Names the root Query object type as an Apollo type descriptor.
 */
package com.mb.data.datasources.storage.remote.recipes.type

import com.apollographql.apollo3.api.ObjectType

class Query {
  companion object {
    val type: ObjectType = ObjectType(
      name = "Query"
    )
  }
}
