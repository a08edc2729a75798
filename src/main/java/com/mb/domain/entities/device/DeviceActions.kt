/*
 * Declares the operations on devices: AWS and Bluetooth connection, sending provisioning and
 * control commands, Bluetooth notifications, discovery and connection-state observation. The use
 * cases in this package read the active device, its connection state and the provisioning device
 * through it. Observers are added with an ObserverRegistration and removed either by that
 * registration or by an address key.
 */
package com.mb.domain.entities.device

import com.mb.domain.architecture.ObserverRegistration
import com.mb.domain.entities.device.control.state.DeviceConnectionState
import com.mb.domain.entities.device.internalElements.commands.Command

@Suppress("unused")
interface DeviceActions {
    fun getActiveDevice(): Device?
    fun getActiveDeviceConnectionState(): DeviceConnectionState?
    fun connectToAWS(device: Device)
    fun disconnectFromAWS()
    fun connectBLE(device: Device)
    fun sendProvisioningCommand(command: Command)
    /**
     * Unlike sendProvisioningCommand, this returns a Boolean result.
     */
    fun sendDeviceControlCommand(command: Command): Boolean
    fun disconnectBLE()
    fun setBufferWrittenCallback(onBufferWritten: (ByteArray) -> Unit)
    fun enableBLENotifications()
    fun disableBLENotifications()
    fun observeDeviceConnectionState(observer: ObserverRegistration, getCurrentSnapshot: Boolean = false)
    fun stopObservingDeviceConnectionStateByAddress(key: String)
    fun startDeviceDiscovery()
    fun forceStopDeviceDiscovery()
    fun closeBLEConnectivity()
    fun removeDeviceConnectionStateObserver(observer: ObserverRegistration)
    fun getBLEProvisioningDevice(): Device?
    fun broadcastCurrentDeviceConnectionState()
}
