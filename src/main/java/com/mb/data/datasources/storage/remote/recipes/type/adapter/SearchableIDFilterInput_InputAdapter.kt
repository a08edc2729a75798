/*
 * Serializes an ID search filter into the JSON of a GraphQL request, one key per condition the
 * caller set. Each condition except exists and range is a nullable String; exists is a nullable
 * Boolean and range a nullable list of strings. Each block checks for Optional.Present, so absent
 * fields are left out while Present(null) is written as an explicit JSON null. Keys come out in
 * the fixed order of the blocks below, not in the order the value was built.
 */
package com.mb.data.datasources.storage.remote.recipes.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.optional
import com.mb.data.datasources.storage.remote.recipes.type.SearchableIDFilterInput

public object SearchableIDFilterInput_InputAdapter : Adapter<SearchableIDFilterInput> {
  /**
   * Always throws: this adapter only writes, since the type is sent as a variable and never parsed
   * back.
   */
  public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SearchableIDFilterInput = throw IllegalStateException("Input type used in output position")

  public override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: SearchableIDFilterInput,
  ) {
    // The is-check both skips Absent fields and smart-casts ne to Optional.Present, which the
    // optional() wrapper needs before it unwraps the value and hands it to NullableStringAdapter;
    // the same pattern repeats for every field below.
    if (value.ne is Optional.Present) {
      writer.name("ne")
      NullableStringAdapter.optional().toJson(writer, customScalarAdapters, value.ne)
    }

    if (value.gt is Optional.Present) {
      writer.name("gt")
      NullableStringAdapter.optional().toJson(writer, customScalarAdapters, value.gt)
    }

    if (value.lt is Optional.Present) {
      writer.name("lt")
      NullableStringAdapter.optional().toJson(writer, customScalarAdapters, value.lt)
    }

    if (value.gte is Optional.Present) {
      writer.name("gte")
      NullableStringAdapter.optional().toJson(writer, customScalarAdapters, value.gte)
    }

    if (value.lte is Optional.Present) {
      writer.name("lte")
      NullableStringAdapter.optional().toJson(writer, customScalarAdapters, value.lte)
    }

    if (value.eq is Optional.Present) {
      writer.name("eq")
      NullableStringAdapter.optional().toJson(writer, customScalarAdapters, value.eq)
    }

    if (value.match is Optional.Present) {
      writer.name("match")
      NullableStringAdapter.optional().toJson(writer, customScalarAdapters, value.match)
    }

    if (value.matchPhrase is Optional.Present) {
      writer.name("matchPhrase")
      NullableStringAdapter.optional().toJson(writer, customScalarAdapters, value.matchPhrase)
    }

    if (value.matchPhrasePrefix is Optional.Present) {
      writer.name("matchPhrasePrefix")
      NullableStringAdapter.optional().toJson(writer, customScalarAdapters, value.matchPhrasePrefix)
    }

    if (value.multiMatch is Optional.Present) {
      writer.name("multiMatch")
      NullableStringAdapter.optional().toJson(writer, customScalarAdapters, value.multiMatch)
    }

    // exists is the only Boolean condition here; for example, Present(false) writes
    // "exists":false.
    if (value.exists is Optional.Present) {
      writer.name("exists")
      NullableBooleanAdapter.optional().toJson(writer, customScalarAdapters, value.exists)
    }

    if (value.wildcard is Optional.Present) {
      writer.name("wildcard")
      NullableStringAdapter.optional().toJson(writer, customScalarAdapters, value.wildcard)
    }

    if (value.regexp is Optional.Present) {
      writer.name("regexp")
      NullableStringAdapter.optional().toJson(writer, customScalarAdapters, value.regexp)
    }

    // range writes a JSON array whose elements go through NullableStringAdapter, so
    // Present(listOf("a", "b")) becomes "range":["a","b"] and Present(null) becomes "range":null.
    if (value.range is Optional.Present) {
      writer.name("range")
      NullableStringAdapter.list().nullable().optional().toJson(writer, customScalarAdapters, value.range)
    }
  }
}
