package com.mb.data.mappers

import com.mb.data.datasources.storage.local.DeviceDTO
import com.mb.data.datasources.storage.remote.cas.CASDevice
import com.mb.data.datasources.storage.remote.cas.models.auth.UserDTO
import com.mb.domain.entities.device.Device
import com.mb.domain.entities.device.internalElements.DeviceConfiguration
import com.mb.domain.entities.device.internalElements.DeviceFactory
import com.mb.domain.entities.device.internalElements.DeviceMCU
import com.mb.domain.entities.device.internalElements.DeviceModel
import com.mb.domain.entities.device.internalElements.SmokerDevice
import com.mb.domain.entities.device.internalElements.capabilities.BluetoothCommunicationCapability
import com.mb.domain.entities.user.UserEntity

/**
 * **MasterbuiltMapper**
 *
 * Provides a set of functions allowing the mapping of various implementations of Device and User models
 */
class MasterbuiltMapper {

    companion object {
        // Drops the first 4 characters and inserts ':' between every pair of the remaining ones
        private fun convertMacToGattAddress(macAddress: String): String {
            // Example: "ABCD112233445566" becomes "11:22:33:44:55:66", with a colon before every
            // even index except 0. Input shorter than 4 characters throws
            // StringIndexOutOfBoundsException. A remainder of odd length leaves one trailing
            // character, so "ABCD12345" gives "12:34:5".
            return macAddress.substring(4).foldIndexed(StringBuilder()) { index, acc, char ->
                if (index % 2 == 0 && index != 0 && index != macAddress.length - 4) acc.append(":")
                acc.append(char)
            }.toString()
        }

        /**
         * Converts the received [casDevice] into an [Device] object (Remote Storage to Cache)
         *
         * @param casDevice Remote storage device model
         * @return Internal [Device] Object
         */
        fun convertCASDeviceToDevice(casDevice: CASDevice): Device {
            val device = DeviceFactory.createDevice()

            casDevice.givenName?.let { device.updateDeviceName(it) }
            // Only the first Bluetooth capability receives the addresses. If the factory device
            // has none, the MAC is dropped.
            device.capabilities.filterIsInstance<BluetoothCommunicationCapability>()
                .firstOrNull()
                ?.let {
                    // The GATT address is derived from the MAC here, so the two always match after
                    // this conversion.
                    it.address = convertMacToGattAddress(casDevice.macAddress)
                    it.macAddress = casDevice.macAddress
                }

            // A non-numeric mcu or configuration string reaches enumOf as null through toIntOrNull
            // instead of throwing.
            casDevice.mcu?.let { device.promote(DeviceMCU.enumOf(it.toIntOrNull())) }
            casDevice.configuration
                ?.let { device.updateConfiguration(DeviceConfiguration.enumOf(it.toIntOrNull())) }
            casDevice.model?.let { device.updateModel(DeviceModel.enumOf(it)) }

            return device
        }

        /**
         * Converts the received [deviceDTO] into an [Device] object (DAO to Cache)
         *
         * @param deviceDTO Local storage device model
         * @return Internal [Device] Object
         */
        fun convertDeviceDTOToDevice(deviceDTO: DeviceDTO): Device {
            val device = DeviceFactory.createDevice()

            deviceDTO.name?.let { device.updateDeviceName(it) }
            deviceDTO.firmware?.let { device.updateFirmwareVersion(it) }
            // The DTO stores this flag as an Int, and only 1 reads as true.
            device.updateHasFirmwareUpdate(deviceDTO.hasFirmwareUpdate.toBoolean())
            deviceDTO.model?.let { device.updateModel(DeviceModel.enumOf(it)) }

            deviceDTO.lastConnectionTimeStamp?.let { device.updateConnectionTimestamp(it) }
            // Unlike the nullable fields above, MCU version and configuration are always applied
            // and overwrite the factory values.
            device.promote(DeviceMCU.enumOf(deviceDTO.mcuVersion))
            device.updateConfiguration(DeviceConfiguration.enumOf(deviceDTO.configuration))

            device.capabilities.filterIsInstance<BluetoothCommunicationCapability>()
                .firstOrNull()
                ?.let {
                    deviceDTO.address?.let { address -> it.address = address }
                    deviceDTO.macAddress?.let { macAddress -> it.macAddress = macAddress }
                    deviceDTO.connectCode?.let { connectCode -> it.connectionCode = connectCode }
                }

            return device
        }

        /**
         * Converts the received [device] into an [CASDevice] object (Cache to Remote Storage)
         *
         * @param macAddress MAC address of the device
         * @param device Internal [Device] Object
         * @return Remote storage device model
         */
        fun convertDeviceToCASDevice(macAddress: String, device: Device): CASDevice {
            // The MAC comes from the caller, not from the device's Bluetooth capability. Firmware,
            // addresses and connection code are not included.
            return CASDevice(
                // A grill added over Bluetooth has no model set: its catalogue model stands in.
                model = device.model?.code ?: (device as? SmokerDevice)?.getModelName(),
                mcu = device.mcuVersion.value.toString(),
                configuration = device.configuration.value.toString(),

                macAddress = macAddress,
                givenName = device.deviceName
            )
        }

        /**
         * Converts the received [device] into an [DeviceDTO] object (Cache to DAO)
         *
         * @param device Internal [Device] Object
         * @return Local storage device model
         */
        fun convertDeviceToDeviceDTO(device: Device): DeviceDTO {
            // With no Bluetooth capability, address falls back to "" while connectCode and
            // macAddress stay null.
            return DeviceDTO(
                address = device.capabilities.filterIsInstance<BluetoothCommunicationCapability>()
                    .firstOrNull()?.address ?: "",
                name = device.deviceName,

                connectCode = device.capabilities.filterIsInstance<BluetoothCommunicationCapability>()
                    .firstOrNull()?.connectionCode,
                macAddress = device.capabilities.filterIsInstance<BluetoothCommunicationCapability>()
                    .firstOrNull()?.macAddress,

                mcuVersion = device.mcuVersion.value,
                configuration = device.configuration.value,

                lastConnectionTimeStamp = device.lastConnectionTimestamp,
                // A grill added over Bluetooth has no model set: its catalogue model stands in.
                model = device.model?.code ?: (device as? SmokerDevice)?.getModelName(),

                firmware = device.firmwareVersion,
                hasFirmwareUpdate = device.hasFirmwareUpdate.toInt()
            )
        }

        /**
         * Converts the received [user] into an [UserEntity] object (Data to Domain)
         *
         * @param user Data Models related [UserDTO] Object
         * @return Domain Models related [UserEntity] Object
         */
        fun convertUserDTOToUserEntity(user: UserDTO): UserEntity = user.run {
            UserEntity(
                login = login,
                password = password,
                marketingAccepted = marketingAccepted,

                firstName = firstName,
                lastName = lastName,
                email = email,
                nickName = nickName,
                displayName = displayName,

                profileImageUrl = profileImageUrl,
                mobilePhone = mobilePhone,
                primaryPhone = primaryPhone,
                streetAddress = streetAddress
            )
        }

        /**
         * Converts the received [user] into an [UserDTO] object (Domain to Data)
         *
         * @param user Domain Models related [UserEntity] Object
         * @return Data Models related [UserDTO] Object
         */
        fun convertUserEntityToUserDTO(user: UserEntity): UserDTO = user.run {
            UserDTO(
                login = login,
                password = password,
                marketingAccepted = marketingAccepted,

                firstName = firstName,
                lastName = lastName,
                email = email,
                nickName = nickName,
                displayName = displayName,

                profileImageUrl = profileImageUrl,
                mobilePhone = mobilePhone,
                primaryPhone = primaryPhone,
                streetAddress = streetAddress
            )
        }

        /**
         * Any value other than 1 is false. So 0 and 1 round-trip with toInt, but other integers
         * collapse to false.
         */
        fun Int.toBoolean() = this == 1

        fun Boolean.toInt() = if (this) 1 else 0
    }
}
