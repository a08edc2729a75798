/*
 * Names the connection type that wraps a recipe's list of Picture items.
 */
package com.mb.data.datasources.storage.remote.recipes.type

import com.apollographql.apollo3.api.ObjectType

class ModelPictureConnection {
  companion object {
    val type: ObjectType = ObjectType(
      name = "ModelPictureConnection"
    )
  }
}
