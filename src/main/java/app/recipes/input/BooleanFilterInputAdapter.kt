/*
 * Writes the Present fields of a SearchableBooleanFilterInput as key/value pairs into a JSON
 * object that the caller has already opened. Reading this type back from JSON is refused.
 */
package app.recipes.input

import app.graphql.input.SearchableBooleanFilterInput
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.present

object BooleanFilterInputAdapter : Adapter<SearchableBooleanFilterInput> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SearchableBooleanFilterInput {
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SearchableBooleanFilterInput) {
        // An Absent field leaves its key out entirely. Present(null) still writes "eq": null
        // through the nullable adapter, so the server can tell an unset filter from an explicit
        // null.
        if (value.equalTo is Optional.Present) {
            writer.name("eq")
            NullableBooleanAdapter.present().toJson(writer, customScalarAdapters, value.equalTo)
        }
        if (value.notEqual is Optional.Present) {
            writer.name("ne")
            NullableBooleanAdapter.present().toJson(writer, customScalarAdapters, value.notEqual)
        }
    }
}
