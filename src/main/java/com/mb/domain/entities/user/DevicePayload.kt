package com.mb.domain.entities.user

/** Last shadow payload of the device at address (StorageUseCase mode 2). */
data class DevicePayload(val address: String, val payload: String)
