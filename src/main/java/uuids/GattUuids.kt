package uuids

import java.util.UUID

object GattUuids {
    // Service UUID
    val serviceUuid: UUID = UUID.fromString("426F7567-6854-6563-2D57-65694C69FFF0")

    // Characteristic UUIDs (Sequential)
    val characteristicOne: UUID = UUID.fromString("426F7567-6854-6563-2D57-65694C69FFF1")
    val characteristicTwo: UUID = UUID.fromString("426F7567-6854-6563-2D57-65694C69FFF2")
    val characteristicThree: UUID = UUID.fromString("426F7567-6854-6563-2D57-65694C69FFF3")
    val UUID_SMOKER_STATUS: UUID = UUID.fromString("426F7567-6854-6563-2D57-65694C69FFF4")
    /**
     * Lowercase hex is accepted; UUID.fromString is case-insensitive, so this parses like the
     * uppercase entries.
     */
    val characteristicFive: UUID = UUID.fromString("426f7567-6854-6563-2d57-65694c69fff5")

    // The names DeviceRepo writes commands under
    val smokerService: UUID = serviceUuid
    val commandCharacteristic: UUID = characteristicThree
    val rawCommandCharacteristic: UUID = characteristicFive


    /**
     * Expands a 16-bit code into the Bluetooth base UUID, e.g. "2902" becomes
     * 00002902-0000-1000-8000-00805F9B34FB.
     */
    val clientConfigDescriptor: UUID = fromShort("2902")

    // Device Information Service
    val deviceInformationService: UUID = fromShort("180A")

    // Characteristics
    val modelNumberCharacteristic: UUID
    /**
     * Declared without an initializer, so each of these must be assigned exactly once in the init
     * block.
     */
    val firmwareRevisionCharacteristic: UUID
    val softwareRevisionCharacteristic: UUID

    /**
     * Runs after the property initializers above, in source order.
     */
    init {
        // The remaining Device Information UUIDs are parsed but not kept
        fromShort("2A23")
        modelNumberCharacteristic = fromShort("2A24")
        fromShort("2A25")
        firmwareRevisionCharacteristic = fromShort("2A26")
        fromShort("2A27")
        softwareRevisionCharacteristic = fromShort("2A28")
        fromShort("2A29")
        fromShort("2A2A")
        fromShort("2A50")
    }

    // Helper function for 16-bit to 128-bit conversion
    fun fromShort(shortCode: String): UUID =
        UUID.fromString("0000$shortCode-0000-1000-8000-00805F9B34FB")
}
