/*
 * Serializes a StringFilterInput as the fields of a JSON object, mapping each Kotlin property to a
 * short wire key such as ne, eq, le or ge. toJson writes only names and values, so the caller must
 * open and close the surrounding object, as the obj() wrapper does in this package. Fields are
 * checked in a fixed sequence, so the key order in the output follows this method rather than the
 * property declarations.
 */
package app.recipes.input

import app.graphql.input.StringFilterInput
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

object ConditionInputAdapter : Adapter<StringFilterInput> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): StringFilterInput {
        // Input types only go from client to server, so a JSON reader reaching this type fails at
        // once with IllegalStateException.
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: StringFilterInput) {
        // Every branch follows one pattern. It tests for Present, writes the key, then lets the
        // present() wrapper unwrap the Optional and write its value; an Absent field leaves
        // nothing in the output.
        if (value.notEqual is Optional.Present) {
            writer.name("ne")
            NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.notEqual)
        }
        if (value.equalTo is Optional.Present) {
            writer.name("eq")
            NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.equalTo)
        }
        if (value.lessOrEqual is Optional.Present) {
            writer.name("le")
            NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.lessOrEqual)
        }
        if (value.lessThan is Optional.Present) {
            writer.name("lt")
            NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.lessThan)
        }
        if (value.greaterOrEqual is Optional.Present) {
            writer.name("ge")
            NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.greaterOrEqual)
        }
        if (value.greaterThan is Optional.Present) {
            writer.name("gt")
            NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.greaterThan)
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
            // between is written as a JSON array. The outer nullable() turns Present(null) into
            // null, and elements may themselves be null, so Present(listOf("a", null)) yields
            // ["a", null].
            NullableStringAdapter.list().nullable().present().toJson(writer, customScalarAdapters, value.between)
        }
        if (value.beginsWith is Optional.Present) {
            writer.name("beginsWith")
            NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.beginsWith)
        }
        if (value.attributeExists is Optional.Present) {
            writer.name("attributeExists")
            NullableBooleanAdapter.present().toJson(writer, customScalarAdapters, value.attributeExists)
        }
        if (value.attributeType is Optional.Present) {
            writer.name("attributeType")
            // attributeType is passed to ModelAttributeTypesAdapter behind a null guard, so
            // Present(null) writes a literal null without calling that adapter.
            ModelAttributeTypesAdapter.nullable().present().toJson(writer, customScalarAdapters, value.attributeType)
        }
        if (value.size is Optional.Present) {
            writer.name("size")
            // size is wrapped with obj(), so whatever NullValueAdapter writes is enclosed in its
            // own nested object braces rather than written inline.
            NullValueAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.size)
        }
    }
}
