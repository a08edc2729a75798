/*
 * Gson adapter between a JSON integer and DeviceStateError. deserialize reads the element as an
 * int and maps it to an enum value, and serialize writes the value's errorState back as a JSON
 * number.
 */
package device.state.serialization

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.mb.domain.entities.device.internalElements.state.DeviceStateError
import java.lang.reflect.Type

/**
 * Converts the integer error state in JSON into a [DeviceStateError] instance
 * and vice-versa.
 */
class DeviceStateErrorSerializer : JsonDeserializer<DeviceStateError>,
    JsonSerializer<DeviceStateError> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext?
    ): DeviceStateError? {

        // Any integer other than 0 or 1 becomes UNKNOWN_ERROR_STATE instead of failing.
        return when (json.asInt) {
            0 -> DeviceStateError.ERROR_DISABLE
            1 -> DeviceStateError.ERROR_ENABLED
            else -> DeviceStateError.UNKNOWN_ERROR_STATE

        }

    }

    override fun serialize(
        src: DeviceStateError,
        typeOfSrc: Type,
        context: JsonSerializationContext?
    ): JsonElement? {

        // An UNKNOWN_ERROR_STATE writes its own errorState, not the unrecognized number it was
        // read from.
        return JsonPrimitive(src.errorState)

    }
}
