/*
 * Implements both Gson directions for DeviceStateError so that one instance can serve as its type
 * adapter.
 */
package com.mb.data.datasources.aws.state

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.mb.domain.entities.device.internalElements.state.DeviceStateError
import java.lang.reflect.Type

// DeviceStateError goes to and from JSON as its errorState number
class DeviceStateErrorAdapter : JsonSerializer<DeviceStateError>, JsonDeserializer<DeviceStateError> {
    /**
     * Writes a bare number, not an object.
     */
    override fun serialize(src: DeviceStateError, typeOfSrc: Type, context: JsonSerializationContext) =
        JsonPrimitive(src.errorState)

    /**
     * asInt fails on JSON that is not a number; turning the number back into a value is left to
     * enumOf.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext) =
        DeviceStateError.enumOf(json.asInt)
}
