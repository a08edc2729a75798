/*
 * Confirms a device removal. Any dialog button runs the steps, since which is ignored. It logs a
 * GA event, starts the connection action, then removes the device by MAC address and syncs again.
 * The two use cases are launched one after the other without waiting, so their completion order is
 * not fixed. The cast of fragment.viewModel throws if it is not a ProfileViewModel.
 */
package com.mb.android.profile

import android.content.DialogInterface
import androidx.lifecycle.viewModelScope
import com.mb.domain.entities.analytics.AnalyticsTarget
import com.mb.domain.entities.device.RemoveDeviceParams
import kotlinx.coroutines.plus

class RemoveDeviceDialogListener constructor(
    private val fragment: ProfileFragment,
    private val macAddress: String) : DialogInterface.OnClickListener {

    override fun onClick(
        dialog: DialogInterface?,
        which: Int) {
        val viewModel = fragment.viewModel as ProfileViewModel
        viewModel.logEvent(
            "device_settings_remove_device",
            analyticsTarget = AnalyticsTarget.GA
        )
        viewModel.connectionActionUseCase.invoke(
            viewModel.viewModelScope + viewModel.newErrorHandler(viewModel::handleError),
            Unit)
        viewModel.removeDeviceUseCase.invoke(
            viewModel.viewModelScope + viewModel.newErrorHandler(viewModel::handleError),
            RemoveDeviceParams(macAddress),
            { viewModel.syncDevices() })
    }
}
