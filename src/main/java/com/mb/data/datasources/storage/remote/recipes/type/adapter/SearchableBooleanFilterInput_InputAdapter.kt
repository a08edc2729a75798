/*
 * Encodes a Boolean search filter into GraphQL request JSON, writing an eq and/or ne entry only
 * for the fields the caller set. toJson writes bare name/value pairs, so the enclosing braces come
 * from the caller, such as the obj() wrapper in the recipe filter adapter.
 */
package com.mb.data.datasources.storage.remote.recipes.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.optional
import com.mb.data.datasources.storage.remote.recipes.type.SearchableBooleanFilterInput

public object SearchableBooleanFilterInput_InputAdapter : Adapter<SearchableBooleanFilterInput> {
  /**
   * Input types only travel from client to server, so decoding one from a response is treated as a
   * programming error.
   */
  public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SearchableBooleanFilterInput = throw IllegalStateException("Input type used in output position")

  public override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: SearchableBooleanFilterInput,
  ) {
    // Absent skips the key entirely, while Present(null) still writes "eq":null.
    if (value.eq is Optional.Present) {
      writer.name("eq")
      NullableBooleanAdapter.optional().toJson(writer, customScalarAdapters, value.eq)
    }

    if (value.ne is Optional.Present) {
      writer.name("ne")
      NullableBooleanAdapter.optional().toJson(writer, customScalarAdapters, value.ne)
    }
  }
}
