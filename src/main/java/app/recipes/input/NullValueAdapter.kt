/*
 * Adapter for the size field in StringFilterInputAdapter. It can neither read nor write a value.
 */
package app.recipes.input

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object NullValueAdapter : Adapter<Any> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Any {
    // Reading fails with IllegalStateException, as in the other input adapters.
    error("Input type used in output position")
  }

  /**
   * Only absent or null size values avoid this method.
   */
  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: Any
  ) {
    // No size filter value can be written; every value is rejected.
    throw ClassCastException()
  }
}
