/*
 * Exposes the GraphQL object type SearchableRecipeConnection as one shared ObjectType value.
 */
package com.mb.data.datasources.storage.remote.recipes.type

import com.apollographql.apollo3.api.ObjectType

class SearchableRecipeConnection {
  companion object {
    val type: ObjectType = ObjectType("SearchableRecipeConnection")
  }
}
