package com.mb.android.sessionGraph

import com.mb.data.repositories.StorageRepo
import com.mb.data.repositories.DeviceRepo
import com.mb.domain.entities.device.CreateOrUpdateDeviceUseCase
import com.mb.domain.entities.device.DeviceActionUseCase
import com.mb.domain.entities.device.UpdateLastConnectedUseCase
import com.mb.domain.entities.device.DeviceUseCase
import com.mb.domain.entities.device.control.connection.CloudDeviceConnectionUseCase
import com.mb.domain.entities.user.StorageUseCase
import com.mb.data.repositories.UserRepo

/**
 * Defaults are the repositories' shared instances, read at construction. The use cases are built
 * from the repository parameters, so overriding storageRepo, userRepo or deviceRepo also changes
 * the use cases that take them, unless those use cases are passed explicitly.
 */
data class Dependencies(
    val storageRepo: StorageRepo = StorageRepo.instance,
    val userRepo: UserRepo = UserRepo.instance,
    val deviceRepo: DeviceRepo = DeviceRepo.instance,

    val getPairedDevicesUseCase: StorageUseCase = StorageUseCase(storageRepo, 10),
    val getAllSessionsUseCase: DeviceUseCase = DeviceUseCase(userRepo, storageRepo),
    val getConnectedActiveDeviceUseCase: DeviceActionUseCase = DeviceActionUseCase(deviceRepo),
    val getLastSessionUseCase: CreateOrUpdateDeviceUseCase = CreateOrUpdateDeviceUseCase(userRepo, 2),
    val updateLastConnectedUseCase: UpdateLastConnectedUseCase = UpdateLastConnectedUseCase(storageRepo),
    val getPairedDeviceUseCase: StorageUseCase = StorageUseCase(storageRepo, 9),
    val cloudDeviceConnectionUseCase: CloudDeviceConnectionUseCase = CloudDeviceConnectionUseCase(deviceRepo),
)
