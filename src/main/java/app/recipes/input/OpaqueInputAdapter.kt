/*
 * Handles values typed only as Any by refusing both directions. toJson throws ClassCastException
 * for every value, and fromJson fails through error() with IllegalStateException, so nothing is
 * ever written or read.
 */
package app.recipes.input

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object OpaqueInputAdapter : Adapter<Any> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Any {
        error("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Any) {
        // Serializing a value of this input type is not supported.
        throw ClassCastException()
    }
}
