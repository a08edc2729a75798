/*
 * Keeps a user's stored devices in line with the devices and sessions the user repository returns
 * from the remote side. Each instance does one job, chosen by the constructor that built it and
 * kept in kind. run dispatches on kind and casts its untyped params to the type that job needs.
 * Local data is reached through the current user's login from storage. Every job except the remote
 * half of device removal does nothing when there is no current user.
 */
package com.mb.domain.entities.device

import com.mb.domain.entities.device.internalElements.capabilities.BluetoothCommunicationCapability
import com.mb.data.repositories.StorageRepo
import com.mb.data.repositories.UserRepo
import com.mb.domain.architecture.BaseUseCase
import com.mb.domain.entities.user.StorageActions
import com.mb.domain.entities.user.UserEntity
import com.mb.domain.entities.device.internalElements.SmokerDevice

class DeviceUseCase private constructor(
        // 0: all sessions of the user, 1: remove a device, 2: sync CAS and local devices
        private val kind: Int,
        private val storageRepo: StorageActions,
        private val userRepo: UserRepo
) : BaseUseCase<Any?, Any?>() {

    /**
     * The three constructors differ only in argument order and static type. When the storage
     * argument is a StorageRepo placed second, kind 0 is chosen, so kind 2 needs that argument
     * typed as StorageActions.
     */
    constructor(storageRepo: StorageRepo, userRepo: UserRepo) : this(1, storageRepo, userRepo)

    constructor(userActions: UserRepo, storageRepo: StorageRepo) : this(0, storageRepo, userActions)

    constructor(userRepo: UserRepo, storageRepo: StorageActions) : this(2, storageRepo, userRepo)

    /**
     * Stale local devices are removed before every remote device is added under the current user's
     * login.
     */
    suspend fun syncCASAndLocalDevices() {
        @Suppress("UNCHECKED_CAST")
        val casDevices = userRepo.getDevices() as List<Device>
        storageRepo.getCurrentUser()?.let { userEntity ->
            removeNonCASDevices(userEntity, casDevices)
            casDevices.forEach {
                storageRepo.addDevice(it, userEntity.login)
            }
        }
    }

    suspend fun removeNonCASDevices(userEntity: UserEntity, casDevices: List<Device>) {
        val localDevices = storageRepo.getDevicesForUser(userEntity.login)
        // A local device is kept when its first Bluetooth address equals any remote device's
        // address; two missing addresses also count as equal.
        localDevices.filter { localDevice ->
            val localAddr = localDevice.capabilities.filterIsInstance<BluetoothCommunicationCapability>().firstOrNull()?.address
            casDevices.none { casDevice ->
                val casAddr = casDevice.capabilities.filterIsInstance<BluetoothCommunicationCapability>().firstOrNull()?.address
                localAddr == casAddr
            }
        }.forEach {
            // Devices without a Bluetooth capability or address are skipped, because removal is
            // keyed by address.
            it.capabilities.filterIsInstance<BluetoothCommunicationCapability>().firstOrNull()?.let {
                it.address?.let { address ->
                    storageRepo.removeDevice(address, userEntity.login)
                }
            }
        }
    }

    suspend fun getAllSessions(userRefresh: UserRefreshParams): List<DeviceSession> {
        val user = storageRepo.getCurrentUser() ?: return emptyList()
        val devices = storageRepo.getDevicesForUser(user.login)
        // Only devices that show history can name a session, and the cast requires every stored
        // device to be a SmokerDevice.
        val deviceToCAS = devices.map { it as SmokerDevice }.filter { it.isShowHistory() }

        val cas = userRepo.getAllSessions(userRefresh.userRefresh)

        cas.forEach {
            val casDevice = deviceToCAS.find { device ->
                val macAddress = device.capabilities.filterIsInstance<BluetoothCommunicationCapability>().firstOrNull()?.macAddress
                // Addresses longer than 12 characters are compared without their first 4 characters
                val trim = macAddress?.let {
                    if (it.length > 12) {
                        it.drop(4)
                    } else {
                        it
                    }
                }
                // Compared ignoring case: a stored "0000A1B2C3D4E5F6" is trimmed to "A1B2C3D4E5F6"
                // and matches a session macAddress of "a1b2c3d4e5f6".
                it.macAddress.equals(trim, true)
            }

            // Sessions are changed in place; with no matching device, model becomes null and the
            // filter below drops the session.
            it.model = casDevice?.getModelName()
            it.name = casDevice?.name
        }

        // The filter also drops sessions without snapshots, and the newest start comes first.
        return cas
            .filter { !it.model.isNullOrEmpty() && it.snapshotCount > 0 }
            .sortedByDescending { it.start }
    }

    suspend fun removeDevice(params: RemoveDeviceParams) {
        storageRepo.getCurrentUser()?.let { user ->
            // Room keys the grill by its Bluetooth address (last 12 hex digits, colon-separated), the account by its MAC
            storageRepo.removeDevice(if (params.address.contains(":")) params.address else params.address.takeLast(12).uppercase().chunked(2).joinToString(":"), user.login)
        }
        // This runs even without a current user, using the address as given rather than the
        // reformatted local key.
        userRepo.removeDevice(params.address)
    }

    override suspend fun run(params: Any?): Any? {
        // Any kind other than 0 or 1 syncs, and params of the wrong type throw ClassCastException.
        return when(kind) {
            0 -> getAllSessions(params as UserRefreshParams)
            1 -> removeDevice(params as RemoveDeviceParams)
            else -> syncCASAndLocalDevices()
        }
    }
}
