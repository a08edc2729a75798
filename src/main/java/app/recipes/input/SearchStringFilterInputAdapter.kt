/*
 * Serializes a SearchableStringFilterInput as the fields of an already opened JSON object, writing
 * each Present property under its wire key, for example greaterThanOrEqual as gte and equal as eq.
 * Properties are checked in the order written here, which fixes the key order of the output. Every
 * value except exists (a boolean) and range (a string list) goes through the nullable string
 * adapter, and decoding this type from JSON is refused.
 */
package app.recipes.input

import app.graphql.input.SearchableStringFilterInput
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.present

/**
 * Adapter for the SearchableStringFilterInput input type.
 */
object SearchStringFilterInputAdapter : Adapter<SearchableStringFilterInput> {
    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): SearchableStringFilterInput {
        // error() throws IllegalStateException, so any attempt to read this input type from a
        // response fails immediately.
        error("Input type used in output position")
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: SearchableStringFilterInput
    ) {
        // With equal = Present("pasta") and every other field Absent, only "eq":"pasta" is
        // written. With equal = Present(null), the output is "eq":null instead.
        if (value.notEqual is Optional.Present) {
            writer.name("ne")
            NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.notEqual)
        }
        if (value.greaterThan is Optional.Present) {
            writer.name("gt")
            NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.greaterThan)
        }
        if (value.lessThan is Optional.Present) {
            writer.name("lt")
            NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.lessThan)
        }
        if (value.greaterThanOrEqual is Optional.Present) {
            // The wire names here are gte and lte, whereas ConditionInputAdapter uses ge and le
            // for its comparable fields, so keys cannot be copied between the two adapters
            // unchanged.
            writer.name("gte")
            NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.greaterThanOrEqual)
        }
        if (value.lessThanOrEqual is Optional.Present) {
            writer.name("lte")
            NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.lessThanOrEqual)
        }
        if (value.equal is Optional.Present) {
            writer.name("eq")
            NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.equal)
        }
        if (value.match is Optional.Present) {
            writer.name("match")
            NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.match)
        }
        if (value.matchPhrase is Optional.Present) {
            writer.name("matchPhrase")
            NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.matchPhrase)
        }
        if (value.matchPhrasePrefix is Optional.Present) {
            writer.name("matchPhrasePrefix")
            NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.matchPhrasePrefix)
        }
        if (value.multiMatch is Optional.Present) {
            writer.name("multiMatch")
            NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.multiMatch)
        }
        if (value.exists is Optional.Present) {
            // exists is the one boolean field, so it uses NullableBooleanAdapter instead of the
            // string adapter.
            writer.name("exists")
            NullableBooleanAdapter.present().toJson(writer, customScalarAdapters, value.exists)
        }
        if (value.wildcard is Optional.Present) {
            writer.name("wildcard")
            NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.wildcard)
        }
        if (value.regexp is Optional.Present) {
            writer.name("regexp")
            NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.regexp)
        }
        if (value.range is Optional.Present) {
            writer.name("range")
            // range is written as a JSON array of nullable strings. Present(listOf("a", "m"))
            // yields "range":["a","m"], and Present(null) yields "range":null.
            NullableStringAdapter.list().nullable().present().toJson(writer, customScalarAdapters, value.range)
        }
    }
}
