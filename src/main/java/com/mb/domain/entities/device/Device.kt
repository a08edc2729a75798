/*
 * Describes a device as a set of readable properties with update methods that change them, and it
 * also inherits DeviceCallbacks. Capabilities and meat probes are exposed as mutable lists, so any
 * holder of a device can change them directly as well as through updateCommunicationCapability and
 * updateMeatProbes.
 */
package com.mb.domain.entities.device

import com.mb.domain.entities.device.internalElements.Control
import com.mb.domain.entities.device.internalElements.DeviceConfiguration
import com.mb.domain.entities.device.internalElements.DeviceMCU
import com.mb.domain.entities.device.internalElements.DeviceModel
import com.mb.domain.entities.device.internalElements.MeatProbe
import com.mb.domain.entities.device.internalElements.capabilities.Capability
import com.mb.domain.entities.device.internalElements.state.DeviceState
import com.mb.domain.entities.device.internalElements.temperature.TemperatureUnit

interface Device : DeviceCallbacks {
    enum class DeviceStatus { OFF, ON, COOKING, UNKNOWN }

    val deviceName: String?
    val model: DeviceModel?
    val mcuVersion: DeviceMCU
    val firmwareVersion: String?
    val hasFirmwareUpdate: Boolean
    val powerState: Control
    val configuration: DeviceConfiguration
    /**
     * CheckDeviceExistsInCASUseCase reads the first BluetoothCommunicationCapability in this list
     * to get the MAC address it looks up.
     */
    val capabilities: MutableList<Capability>
    val meatProbes: MutableList<MeatProbe>
    val temperatureUnits: TemperatureUnit
    val lastConnectionTimestamp: Long

    fun updateDeviceName(name: String)

    /**
     * Called with no argument, the new MCU defaults to DeviceMCU.Unknown.
     */
    fun promote(newSmokerMCU: DeviceMCU = DeviceMCU.Unknown)

    fun updateModel(model: DeviceModel)

    fun updateFirmwareVersion(version: String)

    fun updateHasFirmwareUpdate(hasUpdate: Boolean)

    fun updateCommunicationCapability(communicationCapability: Capability)

    fun updateMeatProbes(meatProbes: MutableList<MeatProbe>)

    fun updateConfiguration(configuration: DeviceConfiguration)

    fun updateDeviceState(deviceStateParsedData: DeviceState)

    fun updateConnectionTimestamp(connectionTimestamp: Long)
}
