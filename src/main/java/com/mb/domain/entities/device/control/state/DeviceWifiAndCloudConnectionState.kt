/*
 * Holds an immutable snapshot of a device's connection and buffer-transfer status as independent
 * Boolean flags plus one Int count. Being a data class, it compares by value, and a changed state
 * is built with copy() rather than by mutation.
 */
package com.mb.domain.entities.device.control.state

/**
 * Every field defaults to false or 0, so the no-argument instance reports no progress and no
 * error; nothing stops several flags, even contradictory ones, from being true together.
 */
data class DeviceWifiAndCloudConnectionState(
    val isDeviceScanningForNetworks: Boolean = false,
    val isDeviceConnectedToWiFi: Boolean = false,
    val isDeviceConnectedToTheInternet: Boolean = false,
    val isDeviceConnectedToIoTCore: Boolean = false,
    val isDeviceSubscribedToItsShadow: Boolean = false,
    val isDeviceAboutToSendItsFirmwareVersion: Boolean = false,
    val isDeviceReadyToSendDiscoveredWiFiList: Boolean = false,
    val isDeviceBusyConnectingOrUpdating: Boolean = false,
    val isDeviceReadyToReceiveDataFromBuffer: Boolean = false,
    val didDeviceReadDataSentToBuffer: Boolean = false,
    val isDeviceReadyToWriteDataToBuffer: Boolean = false,
    val didDeviceWriteDataToBuffer: Boolean = false,
    val didDeviceFinishWritingDataToBuffer: Boolean = false,

    val ssidNotFound: Boolean = false,
    val wrongWiFiPassword: Boolean = false,
    val noWiFiNetworksInRange: Boolean = false,
    val networkHasNoInternetAccess: Boolean = false,
    val unableToConnectToAWS: Boolean = false,
    val unableToSubscribeToShadow: Boolean = false,
    val errorUpdatingDevice: Boolean = false,

    val wiFiNetworksDiscoveredCount: Int = 0
)
