/*
 * Picks the Wi-Fi credential sender for a device. It returns the chunked sender when the BLE
 * provisioning device's first Bluetooth communication capability asks for chunks of data.
 * Otherwise it returns the single-write sender.
 */
package com.mb.domain.entities.wifi

import com.mb.domain.entities.device.DeviceActions
import com.mb.domain.entities.device.internalElements.capabilities.BluetoothCommunicationCapability

import timber.log.Timber

class SendWifiCredentialsFactory {

    private fun isFragmentedBLECommunicationNeeded(deviceActions: DeviceActions): Boolean {
        deviceActions.getBLEProvisioningDevice()?.let {
            val capability = it.capabilities.filterIsInstance<BluetoothCommunicationCapability>().firstOrNull()
            Timber.tag("MBBT_WIFI").d("Send data in chunks " + capability?.useChunksOfData)
            // A missing provisioning device, a missing capability or a null flag all give false,
            // so the plain use case is the default.
            return capability?.useChunksOfData == true
        } ?: return false
    }

    fun getUseCase(deviceActions: DeviceActions): SendWifiCredentials {
        return if(isFragmentedBLECommunicationNeeded(deviceActions)) {
            SendWifiCredentialsInChunksUseCase(deviceActions)
        }else {
            SendWifiCredentialsUseCase(deviceActions)
        }
    }
}
