/*
 * Serializes an IdFilterInput into the name/value pairs of a filter object, used by
 * RecipeFilterInputAdapter for the id field. Each string comparison operator is written only when
 * its Optional is Present. Nullable Strings turn Present(null) into JSON null. The caller's obj()
 * wrapper supplies the braces, and reading is rejected as in the other input adapters.
 */
package app.recipes.input

import app.graphql.input.IdFilterInput
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present

object StringFilterInputAdapter : Adapter<IdFilterInput> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      IdFilterInput {
    error("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: IdFilterInput
  ) {
    if (value.ne is Optional.Present) {
      writer.name("ne")
      // Example: eq = Present("abc") and beginsWith = Present("a") with the rest Absent writes
      // "eq":"abc","beginsWith":"a", following the block order here.
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.ne)
    }
    if (value.eq is Optional.Present) {
      writer.name("eq")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.eq)
    }
    if (value.le is Optional.Present) {
      writer.name("le")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.le)
    }
    if (value.lt is Optional.Present) {
      writer.name("lt")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.lt)
    }
    if (value.ge is Optional.Present) {
      writer.name("ge")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.ge)
    }
    if (value.gt is Optional.Present) {
      writer.name("gt")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.gt)
    }
    if (value.contains is Optional.Present) {
      writer.name("contains")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.contains)
    }
    if (value.notContains is Optional.Present) {
      writer.name("notContains")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.notContains)
    }
    if (value.between is Optional.Present) {
      writer.name("between")
      // between is a nullable list of nullable Strings. Present(listOf("a", "m")) writes
      // ["a","m"], and Present(null) writes null.
      NullableStringAdapter.list().nullable().present().toJson(writer,
          customScalarAdapters, value.between)
    }
    if (value.beginsWith is Optional.Present) {
      writer.name("beginsWith")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.beginsWith)
    }
    if (value.attributeExists is Optional.Present) {
      writer.name("attributeExists")
      NullableBooleanAdapter.present().toJson(writer, customScalarAdapters,
          value.attributeExists)
    }
    if (value.attributeType is Optional.Present) {
      writer.name("attributeType")
      // attributeType is written as the enum's rawValue string.
      ModelAttributeTypesAdapter.nullable().present().toJson(writer,
          customScalarAdapters, value.attributeType)
    }
    if (value.size is Optional.Present) {
      writer.name("size")
      // size goes through NullValueAdapter, so only Absent or Present(null) serialize. Absent
      // omits the key, and Present(null) is written as null by nullable() before NullValueAdapter
      // is reached. Any other value throws ClassCastException.
      NullValueAdapter.obj().nullable().present().toJson(writer, customScalarAdapters,
          value.size)
    }
  }
}
