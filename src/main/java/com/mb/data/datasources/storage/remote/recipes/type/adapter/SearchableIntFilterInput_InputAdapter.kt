/*
 * Serializes an Int search filter for a GraphQL request, writing the comparison keys ne, gt, lt,
 * gte, lte and eq and a range list, each only when its field is Optional.Present. When nested
 * under the recipe filter it is wrapped in obj(), which supplies the surrounding braces.
 */
package com.mb.data.datasources.storage.remote.recipes.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.optional
import com.mb.data.datasources.storage.remote.recipes.type.SearchableIntFilterInput

public object SearchableIntFilterInput_InputAdapter : Adapter<SearchableIntFilterInput> {
  /**
   * Throws instead of parsing, since this input type is only ever written.
   */
  public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SearchableIntFilterInput = throw IllegalStateException("Input type used in output position")

  public override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: SearchableIntFilterInput,
  ) {
    // Example: gt = Present(5), lte = Present(null) and all others Absent writes
    // "gt":5,"lte":null; the lte key stays, so the null reaches the server.
    if (value.ne is Optional.Present) {
      writer.name("ne")
      NullableIntAdapter.optional().toJson(writer, customScalarAdapters, value.ne)
    }

    if (value.gt is Optional.Present) {
      writer.name("gt")
      NullableIntAdapter.optional().toJson(writer, customScalarAdapters, value.gt)
    }

    if (value.lt is Optional.Present) {
      writer.name("lt")
      NullableIntAdapter.optional().toJson(writer, customScalarAdapters, value.lt)
    }

    if (value.gte is Optional.Present) {
      writer.name("gte")
      NullableIntAdapter.optional().toJson(writer, customScalarAdapters, value.gte)
    }

    if (value.lte is Optional.Present) {
      writer.name("lte")
      NullableIntAdapter.optional().toJson(writer, customScalarAdapters, value.lte)
    }

    if (value.eq is Optional.Present) {
      writer.name("eq")
      NullableIntAdapter.optional().toJson(writer, customScalarAdapters, value.eq)
    }

    // range is a nullable list of nullable Ints, so Present(listOf(1, 10)) becomes "range":[1,10].
    if (value.range is Optional.Present) {
      writer.name("range")
      NullableIntAdapter.list().nullable().optional().toJson(writer, customScalarAdapters, value.range)
    }
  }
}
