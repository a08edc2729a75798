/*
 * Maps ModelAttributeTypes to and from its rawValue string. It is the only adapter shown here that
 * can also read.
 */
package app.recipes.input

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.mb.data.datasources.storage.remote.recipes.type.ModelAttributeTypes

object ModelAttributeTypesAdapter : Adapter<ModelAttributeTypes> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      ModelAttributeTypes {
    // A JSON null fails here with NullPointerException. Nullable fields reach this adapter only
    // through nullable(), which handles null before calling it.
    val rawValue = reader.nextString()!!
    // Values not known to this client map to UNKNOWN__
    return ModelAttributeTypes.values().firstOrNull { it.rawValue == rawValue }
        ?: ModelAttributeTypes.UNKNOWN__
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: ModelAttributeTypes
  ) {
    writer.value(value.rawValue)
  }
}
