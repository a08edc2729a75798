package aws.payload

import com.mb.data.datasources.aws.control.AWSPayloadMapper

/**
 * Maps an [AWSPayloadMapper] mapper to its corresponding short string key used in AWS payloads.
 *
 * Descriptor names (like `MAC_ADDRESS`) are replaced with compact keys (like `"mac"`).
 *
 * @receiver The [AWSPayloadMapper] to convert.
 * @return A short string representing the descriptor in the AWS payload.
 */
fun AWSPayloadMapper.toPayloadKey(): String = when (this) {
    // The when has no else, so a new AWSPayloadMapper entry fails to compile until it gets a key
    // here.
    AWSPayloadMapper.DEVICE_MODEL -> "model"
    AWSPayloadMapper.FIRMWARE_VERSION -> "vers"
    AWSPayloadMapper.UPDATE_TRGGER -> "trigger"
    AWSPayloadMapper.MAC_ADDRESS -> "mac"
    AWSPayloadMapper.IS_DEVICE_ON -> "pwrOn"
    AWSPayloadMapper.IS_USING_FAHRENHEIT -> "fah"
    AWSPayloadMapper.IS_BLE_OR_WIFI_ENGAGED -> "engaged"
    AWSPayloadMapper.IS_LID_OR_DOOR_OPEN -> "doorOpn"
    AWSPayloadMapper.MAIN_PROBE_TEMP -> "mainTemp"
}
