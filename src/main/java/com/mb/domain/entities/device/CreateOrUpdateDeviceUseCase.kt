package com.mb.domain.entities.device

import com.mb.data.datasources.storage.remote.cas.CASDevicePosition
import com.mb.data.repositories.StorageRepo
import com.mb.data.repositories.UserRepo
import com.mb.domain.architecture.BaseUseCase
import com.mb.domain.entities.device.internalElements.SmokerDevice
import com.mb.domain.entities.device.internalElements.capabilities.BluetoothCommunicationCapability

class CreateOrUpdateDeviceUseCase(
    val userActions: UserRepo,
    private val mode: Int = 0,
) : BaseUseCase<Any, Any?>() {

    /**
     * Mode 0 hands the device straight to the repository; 2 reads a grill's last session (AddressParams holds its
     * thing name); 4 saves the order of the user's grills (OrderingParams: indices into the list the profile shows, the
     * user's stored grills as StorageUseCase 10 lists them).
     */
    override suspend fun run(params: Any): Any? = when (mode) {
        2 -> userActions.getLastSession((params as AddressParams).address)
        4 -> {
            val devices = StorageRepo.instance.getCurrentUser()?.let { StorageRepo.instance.getDevicesForUser(it.login) } ?: emptyList()
            userActions.updateDevicePositions((params as OrderingParams).ordering.mapIndexedNotNull { position, index ->
                (devices.getOrNull(index ?: -1) as SmokerDevice?)?.capabilities?.filterIsInstance<BluetoothCommunicationCapability>()
                    ?.firstOrNull()?.macAddress?.let { CASDevicePosition(it, position) }
            })
        }
        else -> userActions.createOrUpdateDevice((params as DeviceParams).device)
    }
}
