/*
 * Acts when the removal dialog's positive button is pressed. It logs an analytics event, then
 * invokes a connection action and a device removal, each in the view model's scope with failures
 * routed to handleError.
 */
package com.mb.android.deviceSettings

import android.content.DialogInterface
import androidx.lifecycle.viewModelScope
import com.mb.domain.entities.analytics.AnalyticsTarget
import com.mb.domain.entities.device.RemoveDeviceParams
import kotlinx.coroutines.plus

class RemoveDeviceDialogListener(private val fragment: DeviceSettingsFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        (fragment.viewModel as DeviceSettingsViewModel).apply {
            logEvent("device_settings_remove_device", null, AnalyticsTarget.GA)

            deviceConnectionUseCase.invoke(viewModelScope + newErrorHandler(::handleError), Unit)

            // The address is the macAddress that checkFirmwareUpdates posted to deviceName. If
            // nothing was posted, toString gives the text "null".
            deviceUseCase.invoke(
                viewModelScope + newErrorHandler(::handleError),
                RemoveDeviceParams(address = deviceNameLiveData.value.toString())
            )
        }
    }
}
