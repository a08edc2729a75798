package com.mb.android.sessionGraph

import com.mb.data.repositories.StorageRepo
import com.mb.data.repositories.DeviceRepo
import com.mb.domain.entities.device.CreateOrUpdateDeviceUseCase
import com.mb.domain.entities.device.DeviceActionUseCase
import com.mb.domain.entities.device.DeviceStateObserver
import com.mb.domain.entities.device.DeviceUseCase
import com.mb.domain.entities.device.control.connection.CloudDeviceConnectionUseCase
import com.mb.domain.entities.user.StorageActions
import com.mb.domain.entities.user.StorageUseCase
import com.mb.data.repositories.UserRepo

/**
 * Defaults are the repositories' shared instances, read at construction. The use cases are built
 * from the repository parameters, so overriding storageRepo, userRepo or deviceRepo also changes
 * the use cases that take them, unless those use cases are passed explicitly.
 */
data class Dependencies(
    val storageRepo: StorageActions = StorageRepo.instance,
    val userRepo: UserRepo = UserRepo.instance,
    val deviceRepo: DeviceStateObserver = DeviceRepo.instance,

    val getPairedDevicesUseCase: StorageUseCase = StorageUseCase(storageRepo, 10),
    val getAllSessionsUseCase: DeviceUseCase = DeviceUseCase(userRepo, storageRepo),
    val getConnectedActiveDeviceUseCase: DeviceActionUseCase = DeviceActionUseCase(deviceRepo, 1),
    val getLastSessionUseCase: CreateOrUpdateDeviceUseCase = CreateOrUpdateDeviceUseCase(userRepo, 2),
    val updateLastConnectedUseCase: DeviceActionUseCase = DeviceActionUseCase(storageRepo),
    val getPairedDeviceUseCase: StorageUseCase = StorageUseCase(storageRepo, 9),
    val cloudDeviceConnectionUseCase: CloudDeviceConnectionUseCase = CloudDeviceConnectionUseCase(deviceRepo),
)
