/*
 * Asks the device repository once for the found device. It logs a GA event carrying the product's
 * display name, then publishes the device for DeviceFoundFragment to observe. It also exposes the
 * use case the fragment calls to disconnect Bluetooth.
 */
package com.mb.android.provisioning

import com.mb.data.repositories.DeviceRepo
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.firebase.UiHelpers
import com.mb.android.base.BaseViewModel
import com.mb.domain.entities.analytics.AnalyticsTarget
import com.mb.domain.entities.device.DeviceActionUseCase
import com.mb.domain.entities.device.DeviceCallbacks
import com.mb.domain.entities.device.control.connection.ConnectionActionUseCase
import com.mb.domain.entities.device.internalElements.SmokerDevice

class DeviceFoundViewModel : BaseViewModel() {

    val bleDisconnector = ConnectionActionUseCase(DeviceRepo.instance, 0)
    private val mutableDevice: MutableLiveData<DeviceCallbacks?> = MutableLiveData()
    val deviceLiveData: LiveData<DeviceCallbacks?> = mutableDevice

    init {
        // Runs once when the view model is created, in viewModelScope, so the request stops when
        // the screen's view model is cleared.
        DeviceActionUseCase(DeviceRepo.instance).invoke(viewModelScope, Unit) { device ->
            if (device != null) {
                val data = Bundle().apply {
                    (device as SmokerDevice).product?.let { UiHelpers.displayName(it) }?.let {
                        putString("device_model", it)
                    }
                }
                logEvent("device_found_view", data, AnalyticsTarget.GA)
                mutableDevice.value = device
            }
        }
    }

}
