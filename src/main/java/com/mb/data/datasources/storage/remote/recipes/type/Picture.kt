/*
 * Names the Picture object type, whose selected field is file.
 */
package com.mb.data.datasources.storage.remote.recipes.type

import com.apollographql.apollo3.api.ObjectType

class Picture {
  companion object {
    val type: ObjectType = ObjectType(
      name = "Picture"
    )
  }
}
