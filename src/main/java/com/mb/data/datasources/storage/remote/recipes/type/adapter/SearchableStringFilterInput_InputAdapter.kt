/*
 * Writes a SearchableStringFilterInput as the fields of a JSON object for a GraphQL request, with
 * one key per filter operator. A field is written only when it is Optional.Present, so an absent
 * operator leaves no key, while a present null is sent as an explicit null. toJson writes only
 * name and value pairs, so the caller must open and close the surrounding object. The adapter only
 * writes: reading always throws.
 */
package com.mb.data.datasources.storage.remote.recipes.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.mb.data.datasources.storage.remote.recipes.type.SearchableStringFilterInput

object SearchableStringFilterInput_InputAdapter : Adapter<SearchableStringFilterInput> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      SearchableStringFilterInput {
    // Input types are only sent with requests and never parsed from responses, so any attempt to
    // read one fails at once.
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: SearchableStringFilterInput,
  ) {
    // The Present check is what separates "omit" from "send null". For example, ne =
    // Optional.Present(null) writes "ne": null, while Optional.Absent writes nothing.
    if (value.ne is Optional.Present) {
      writer.name("ne")
      // optional() unwraps the Present value before the nullable string adapter writes the string
      // or null.
      NullableStringAdapter.optional().toJson(writer,
          customScalarAdapters, value.ne)
    }
    if (value.gt is Optional.Present) {
      writer.name("gt")
      NullableStringAdapter.optional().toJson(writer,
          customScalarAdapters, value.gt)
    }
    if (value.lt is Optional.Present) {
      writer.name("lt")
      NullableStringAdapter.optional().toJson(writer,
          customScalarAdapters, value.lt)
    }
    if (value.gte is Optional.Present) {
      writer.name("gte")
      NullableStringAdapter.optional().toJson(writer,
          customScalarAdapters, value.gte)
    }
    if (value.lte is Optional.Present) {
      writer.name("lte")
      NullableStringAdapter.optional().toJson(writer,
          customScalarAdapters, value.lte)
    }
    if (value.eq is Optional.Present) {
      writer.name("eq")
      NullableStringAdapter.optional().toJson(writer,
          customScalarAdapters, value.eq)
    }
    if (value.match is Optional.Present) {
      writer.name("match")
      NullableStringAdapter.optional().toJson(writer,
          customScalarAdapters, value.match)
    }
    if (value.matchPhrase is Optional.Present) {
      writer.name("matchPhrase")
      NullableStringAdapter.optional().toJson(writer,
          customScalarAdapters, value.matchPhrase)
    }
    if (value.matchPhrasePrefix is Optional.Present) {
      writer.name("matchPhrasePrefix")
      NullableStringAdapter.optional().toJson(writer,
          customScalarAdapters, value.matchPhrasePrefix)
    }
    if (value.multiMatch is Optional.Present) {
      writer.name("multiMatch")
      NullableStringAdapter.optional().toJson(writer,
          customScalarAdapters, value.multiMatch)
    }
    // exists is the only boolean operator here, so it uses the boolean adapter instead of the
    // string one.
    if (value.exists is Optional.Present) {
      writer.name("exists")
      NullableBooleanAdapter.optional().toJson(writer,
          customScalarAdapters, value.exists)
    }
    if (value.wildcard is Optional.Present) {
      writer.name("wildcard")
      NullableStringAdapter.optional().toJson(writer,
          customScalarAdapters, value.wildcard)
    }
    if (value.regexp is Optional.Present) {
      writer.name("regexp")
      NullableStringAdapter.optional().toJson(writer,
          customScalarAdapters, value.regexp)
    }
    if (value.range is Optional.Present) {
      writer.name("range")
      // range is a nullable list of nullable strings. Present(listOf("a", "m")) writes "range":
      // ["a","m"], and Present(null) writes "range": null.
      NullableStringAdapter.list().nullable().optional().toJson(writer, customScalarAdapters,  value.range)
    }
  }
}
