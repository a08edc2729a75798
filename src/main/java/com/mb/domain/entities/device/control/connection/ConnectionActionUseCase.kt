package com.mb.domain.entities.device.control.connection

import app.log.LogRouter
import com.mb.data.repositories.DeviceRepo
import com.mb.data.repositories.TemperaturesRepo
import com.mb.domain.architecture.BaseUseCase
import com.mb.domain.entities.device.control.state.DeviceConnectionState

/**
 * mode picks the action: 0 disconnect, 1 cloud disconnect, and any other value reads the
 * temperatures. repo must be the type that branch casts to.
 */
class ConnectionActionUseCase private constructor(
    private val mode: Int,
    private val repo: Any,
) : BaseUseCase<Any?, Any?>() {

    constructor(
        deviceRepo: DeviceRepo,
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
                val deviceRepo = repo as DeviceRepo
                deviceRepo.disconnectBLE()
                Unit
            }

            // AWS_DISCONNECT
            1 -> {
                params as Unit
                val deviceRepo = repo as DeviceRepo
                LogRouter.logWithDefaultType(
                    category = "AWSDisconnectUseCase",
                    message = "AWS disconnect, current connection state ${deviceRepo.getConnectionState()}",
                )
                // Disconnect from AWS when a device is connected or the service was killed
                if ((deviceRepo.getConnectedDevice() != null && (deviceRepo.getConnectionState() == DeviceConnectionState.CONNECTED || deviceRepo.getConnectionState() == DeviceConnectionState.DEVICE_DATA_UPDATED || deviceRepo.getConnectionState() == DeviceConnectionState.DEVICE_SNAPSHOT_ADDED))
                    || deviceRepo.getConnectionState() == DeviceConnectionState.SERVICE_KILLED
                )
                    deviceRepo.disconnectAws()
                Unit
            }

            // GET_TEMPERATURES
            else -> {
                params as Unit
                // Throws if the DeviceRepo constructor was given a mode other than 0 or 1.
                val repo = repo as TemperaturesRepo
                // The temperatures are returned, while the other branches return Unit.
                repo.getTemperatures()
            }
        }

}
