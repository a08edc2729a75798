/*
 * Serializes a BooleanFilterInput as bare name/value pairs, writing only the keys whose Optional
 * is Present. Callers wrap it with obj(), which adds the braces. Reading is not supported.
 */
package app.recipes.input

import app.graphql.input.BooleanFilterInput
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.present

object AttributeFilterInputAdapter : Adapter<BooleanFilterInput> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      BooleanFilterInput {
    // Input objects only go from client to server, so any attempt to parse one fails with
    // IllegalStateException.
    error("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: BooleanFilterInput
  ) {
    // The Present check decides whether a key appears: Absent writes nothing, while Present(null)
    // writes "ne":null through the nullable Boolean adapter.
    if (value.ne is Optional.Present) {
      writer.name("ne")
      NullableBooleanAdapter.present().toJson(writer, customScalarAdapters, value.ne)
    }
    if (value.eq is Optional.Present) {
      writer.name("eq")
      NullableBooleanAdapter.present().toJson(writer, customScalarAdapters, value.eq)
    }
    if (value.attributeExists is Optional.Present) {
      writer.name("attributeExists")
      NullableBooleanAdapter.present().toJson(writer, customScalarAdapters,
          value.attributeExists)
    }
    if (value.attributeType is Optional.Present) {
      writer.name("attributeType")
      ModelAttributeTypesAdapter.nullable().present().toJson(writer,
          customScalarAdapters, value.attributeType)
    }
  }
}
