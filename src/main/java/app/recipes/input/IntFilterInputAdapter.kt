/*
 * Serializes an IntFilterInput as the fields of a JSON object, with one comparison operator per
 * key, emitting only the operators whose Optional is Present. It writes name/value pairs only. The
 * braces come from the obj() wrapper that RecipeFilterInputAdapter applies for servings, skill,
 * preptime and temperature. Parsing throws, because the type is only ever sent, never received.
 */
package app.recipes.input

import app.graphql.input.IntFilterInput
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.present

object IntFilterInputAdapter : Adapter<IntFilterInput> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      IntFilterInput {
    // Throws IllegalStateException for any reader.
    error("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: IntFilterInput
  ) {
    // Example: ge = Present(10), lt = Present(20) and everything else Absent writes
    // "lt":20,"ge":10, in the order of these blocks rather than the order the fields were set.
    if (value.ne is Optional.Present) {
      writer.name("ne")
      NullableIntAdapter.present().toJson(writer, customScalarAdapters, value.ne)
    }
    if (value.eq is Optional.Present) {
      writer.name("eq")
      NullableIntAdapter.present().toJson(writer, customScalarAdapters, value.eq)
    }
    if (value.le is Optional.Present) {
      writer.name("le")
      NullableIntAdapter.present().toJson(writer, customScalarAdapters, value.le)
    }
    if (value.lt is Optional.Present) {
      writer.name("lt")
      NullableIntAdapter.present().toJson(writer, customScalarAdapters, value.lt)
    }
    if (value.ge is Optional.Present) {
      writer.name("ge")
      NullableIntAdapter.present().toJson(writer, customScalarAdapters, value.ge)
    }
    if (value.gt is Optional.Present) {
      writer.name("gt")
      NullableIntAdapter.present().toJson(writer, customScalarAdapters, value.gt)
    }
    if (value.between is Optional.Present) {
      writer.name("between")
      // between holds a nullable list of nullable Ints, so Present(listOf(1, null)) writes
      // [1,null], and Present(null) writes null rather than an empty list.
      NullableIntAdapter.list().nullable().present().toJson(writer,
          customScalarAdapters, value.between)
    }
    if (value.attributeExists is Optional.Present) {
      writer.name("attributeExists")
      NullableBooleanAdapter.present().toJson(writer, customScalarAdapters,
          value.attributeExists)
    }
    if (value.attributeType is Optional.Present) {
      writer.name("attributeType")
      // The enum is written as its rawValue string through ModelAttributeTypesAdapter, and
      // nullable() turns Present(null) into a JSON null.
      ModelAttributeTypesAdapter.nullable().present().toJson(writer,
          customScalarAdapters, value.attributeType)
    }
  }
}
