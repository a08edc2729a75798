package com.mb.domain.entities.device.control.connection

import app.log.LogRouter
import com.mb.data.repositories.DeviceRepository
import com.mb.data.repositories.TemperaturesRepo
import com.mb.domain.architecture.BaseUseCase
import com.mb.domain.entities.device.control.state.DeviceConnectionState

/**
 * mode picks the action: 0 disconnect, 1 cloud disconnect, and any other value clears
 * temperatures. repo must be the type that branch casts to.
 */
class ConnectionActionUseCase private constructor(
    private val mode: Int,
    private val repo: Any,
) : BaseUseCase() {

    constructor(
        deviceRepo: DeviceRepository,
        mode: Int
    ) : this(
        mode = mode,
        repo = deviceRepo,
    )

    /**
     * This constructor always gives mode 2, which falls into the else branch.
     */
    constructor(
        temperatureRepo: TemperaturesRepo,

        ) : this(
        mode = 2,
        repo = temperatureRepo
    )

    override suspend fun run(params: Any?): Any? =
        when (mode) {
            // DISCONNECT
            0 -> {
                // params must be Unit. Null or any other value throws.
                params as Unit
                val deviceRepo = repo as DeviceRepository
                deviceRepo.disconnect()
                Unit
            }

            // AWS_DISCONNECT
            1 -> {
                params as Unit
                val deviceRepo = repo as DeviceRepository
                LogRouter.logWithDefaultType(
                    category = "AWSDisconnectUseCase",
                    message = "AWS disconnect, current connection state ${deviceRepo.connectionState()}",
                )
                // Disconnect from AWS when a device is connected or the service was killed
                if ((deviceRepo.currentDevice() != null && (deviceRepo.connectionState() == DeviceConnectionState.CONNECTED || deviceRepo.connectionState() == DeviceConnectionState.DEVICE_DATA_UPDATED || deviceRepo.connectionState() == DeviceConnectionState.DEVICE_SNAPSHOT_ADDED))
                    || deviceRepo.connectionState() == DeviceConnectionState.SERVICE_KILLED
                )
                    deviceRepo.cloudDisconnect()
                Unit
            }

            // CLEAR_TEMPERATURES
            else -> {
                params as Unit
                // Throws if the DeviceRepository constructor was given a mode other than 0 or 1.
                val repo = repo as TemperaturesRepo
                // The result of clear() is returned as is, while the other branches return Unit.
                repo.dataSource.clear()
            }
        }

}
