package com.mb.domain.entities.user

// The raw shadow message last received for a device (StorageUseCase mode 2)
data class DevicePayload(val address: String, val payload: String)
