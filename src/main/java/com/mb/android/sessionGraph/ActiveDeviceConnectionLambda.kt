/*
 * Decides whether the app is already connected to the device that recorded a session, then either
 * flags the view model to fetch the last session or asks it to connect. It takes the address of
 * the first Bluetooth capability of the callback's device and compares it with the session address
 * given at construction. A null device, a device with no Bluetooth capability, or a mismatch all
 * end in viewModel.connect with the session address.
 */
package com.mb.android.sessionGraph

import com.mb.domain.entities.device.internalElements.capabilities.BluetoothCommunicationCapability
import com.mb.domain.entities.device.DeviceCallbacks
import com.mb.domain.entities.device.internalElements.SmokerDevice
import java.util.Locale
import app.log.LogRouter

internal class ActiveDeviceConnectionLambda(
    private val viewModel: ViewSessionsViewModel,
    private val sessionDeviceAddress: String
) : (DeviceCallbacks?) -> Unit {

    override fun invoke(capabilities: DeviceCallbacks?) {
        capabilities?.let {
            // Any non-null callback that is not a SmokerDevice throws ClassCastException here.
            val activeDevice: BluetoothCommunicationCapability? =
                (capabilities as SmokerDevice).capabilities.filterIsInstance<BluetoothCommunicationCapability>()
                    .firstOrNull()
            LogRouter.logWithDefaultType(
                ViewSessionsViewModel.TAG,
                "activeDevice: ${activeDevice?.address} and sessionDeviceAddress: $sessionDeviceAddress"
            )
            activeDevice?.let {
                // Case and colons are ignored, so "AA:BB:CC:11:22:33" and "aa:bb:cc:112233" both
                // become "aabbcc112233" and match; a blank address on either side counts as not
                // connected.
                val isConnectedToActiveDevice = !activeDevice.address.isNullOrBlank() &&
                        !sessionDeviceAddress.isNullOrBlank() &&
                        (activeDevice.address?.lowercase(Locale.ROOT)?.replace(":", "") == (sessionDeviceAddress.lowercase(
                    Locale.ROOT
                ).replace(":", "")))

                if (isConnectedToActiveDevice) {
                    LogRouter.logWithDefaultType(
                        ViewSessionsViewModel.TAG,
                        "device is already connected, get last session"
                    )
                    // The same flag is set by ConnectLambda after it connects.
                    viewModel.lastSessionId.value = true
                } else {
                    viewModel.connect(sessionDeviceAddress)
                }

            } ?: viewModel.connect(sessionDeviceAddress)
        } ?: viewModel.connect(sessionDeviceAddress)
    }
}
