/*
 * Lists the device shadow fields used by the control code and maps each entry to its short payload
 * key. These keys are the same as the property names in DeviceAWSShadowDTO, so a rename on either
 * side must be made on both.
 */
package com.mb.data.datasources.aws.control

enum class AWSPayloadMapper {
    DEVICE_MODEL,
    FIRMWARE_VERSION,
    UPDATE_TRGGER,
    MAC_ADDRESS,
    IS_DEVICE_ON,
    IS_USING_FAHRENHEIT,
    IS_BLE_OR_WIFI_ENGAGED,
    IS_LID_OR_DOOR_OPEN,
    MAIN_PROBE_TEMP;

    companion object {
        // Maps an entry to its key in the device shadow payload
        @JvmStatic
        fun toPayloadName(mapper: AWSPayloadMapper): String {
            // The when is returned, so it must cover every entry, and a new entry without a branch
            // will not compile.
            return when (mapper) {
                DEVICE_MODEL -> "model"
                FIRMWARE_VERSION -> "vers"
                UPDATE_TRGGER -> "trigger"
                MAC_ADDRESS -> "mac"
                IS_DEVICE_ON -> "pwrOn"
                IS_USING_FAHRENHEIT -> "fah"
                IS_BLE_OR_WIFI_ENGAGED -> "engaged"
                IS_LID_OR_DOOR_OPEN -> "doorOpn"
                MAIN_PROBE_TEMP -> "mainTemp"
            }
        }
    }
}
