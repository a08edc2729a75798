/*
 * Brings the current user's stored devices in line with the list from userRepo. Stored devices
 * whose Bluetooth address matches no remote device are removed first, then every remote device is
 * added for that user. If no current user is stored, storage is left untouched.
 */
package com.mb.domain.entities.device

import com.mb.domain.architecture.BaseUseCase
import com.mb.domain.entities.device.internalElements.capabilities.BluetoothCommunicationCapability
import com.mb.domain.entities.user.StorageActions
import com.mb.domain.entities.user.UserActions
import com.mb.domain.entities.user.UserEntity

class SyncCASAndLocalDevicesUseCase(
    private val userRepo: UserActions,
    private val storageRepo: StorageActions
) : BaseUseCase<Unit, Unit>() {

    /**
     * Devices are matched only on the address of the first BluetoothCommunicationCapability on
     * each side. If both sides lack one or its address, null equals null and the local device is
     * kept.
     */
    private suspend fun removeNonCASDevices(user: UserEntity, casDevices: List<Device>) {
        val localDevices = storageRepo.getDevicesForUser(user.login)

        // Local devices whose Bluetooth address matches no CAS device
        val toBeRemovedDevices = localDevices.filterNot { localDevice ->
            casDevices.any { casDevice ->
                localDevice.capabilities.filterIsInstance<BluetoothCommunicationCapability>()
                    .firstOrNull()?.address == casDevice.capabilities
                    .filterIsInstance<BluetoothCommunicationCapability>()
                    .firstOrNull()?.address
            }
        }

        // Removal is keyed by address, so a device with no Bluetooth capability or a null address
        // stays in storage.
        toBeRemovedDevices.forEach { device ->
            device.capabilities.filterIsInstance<BluetoothCommunicationCapability>().firstOrNull()
                ?.let { capability ->
                    capability.address?.let {
                        storageRepo.removeDevice(it, user.login)
                    }
                }
        }
    }

    override suspend fun run(params: Unit) {
        // The remote list is fetched before the user check, so it is requested even when no user
        // is stored.
        val remoteCASDevices = userRepo.getDevices()
        storageRepo.getCurrentUser()?.let { user ->
            removeNonCASDevices(user, remoteCASDevices)

            // This runs after removal, and every remote device is added, including ones already
            // stored.
            remoteCASDevices.forEach { device ->
                storageRepo.addDevice(device, user.login)
            }
        }
    }
}
