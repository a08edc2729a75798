package com.mb.domain.entities.device

import com.mb.data.repositories.UserRepo
import com.mb.domain.architecture.BaseUseCase

class CreateOrUpdateDeviceUseCase(
    val userActions: UserRepo,
) : BaseUseCase<DeviceParams, Unit>() {

    /**
     * Hands the device straight to the repository and returns nothing.
     */
    override suspend fun run(params: DeviceParams) {
        userActions.createOrUpdateDevice(params.device)
    }
}
