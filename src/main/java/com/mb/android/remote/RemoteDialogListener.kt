/*
 * Handles a dialog button press for the remote screen, with the action chosen by the mode given at
 * construction. The pressed button ("which") is ignored, so any button given this listener runs
 * the action. Mode 0 retries the device connection behind a loading overlay. Mode 1 sends
 * power-off, and other modes leave the screen.
 */
package com.mb.android.remote

import android.content.DialogInterface
import android.view.View
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import com.mb.android.service.FCMService
import com.mb.domain.entities.device.internalElements.Control
import com.mb.domain.entities.products.BrandEntity
import kotlinx.coroutines.plus
import com.mb.domain.entities.device.internalElements.commands.SendCommandUseCase
import com.mb.domain.entities.device.internalElements.commands.control.PowerCommand

class RemoteDialogListener(
    private val fragment: RemoteFragment,
    private val mode: Int
) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, which: Int) {
        when (mode) {
            0 -> {
                // A dialog can outlive its fragment, so the connection work runs only while the
                // fragment is still added.
                if (fragment.isAdded) {
                    fragment.loadingOverlay?.visibility = View.VISIBLE
                    fragment.progressBar?.visibility = View.VISIBLE
                    // Displayed values are reset before reconnecting, so old readings are not
                    // shown during the new connection.
                    fragment.resetDisplayValues()
                    fragment.viewModel.connectToDevice(fragment.address)
                }
            }

            1 -> {
                with(fragment.viewModel) {
                    currentDevice
                        ?.run {
                            logDeviceEvent("remote_power_off", this)
                        }
                    // The FCMService probe-time map is emptied when the user powers off.
                    FCMService.lastProbeTimes.clear()
                    // The command runs in viewModelScope with an error handler added, so failures
                    // go to handleCommandError.
                    SendCommandUseCase(repository).invoke(
                        viewModelScope + newErrorHandler(this::handleCommandError),
                        PowerCommand(Control.Off)
                    )
                }
                (fragment.viewModel.brand.value as BrandEntity?)?.rateApp?.let {
                    // The feedback check runs only when the brand value carries a non-null rateApp
                    // setting.
                    fragment.viewModel.checkShouldShowFeedbackForm(it)
                }
            }
            else -> {
                // Guarded by isAdded, because findNavController needs a fragment that is still
                // attached.
                if (fragment.isAdded)
                    fragment.findNavController().navigateUp()
            }
        }
    }
}
