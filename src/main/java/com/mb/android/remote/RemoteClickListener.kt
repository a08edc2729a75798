/*
 * Handles a click on the remote screen, choosing the action by the integer mode fixed at
 * construction. Modes 0 to 2 and unknown modes show the fragment's error dialog. Mode 3 opens the
 * set-temperature screen, and mode 4 asks the user to confirm power-off. Mode 5 opens the current
 * session's graph, and mode 6 opens the session list. Every branch reads shared state from the
 * fragment (smokerState, viewModel, address, isCookStarted). In modes 3 and 4, the open-door check
 * runs before anything else, so an open door blocks both.
 */
package com.mb.android.remote

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import com.mb.android.MasterbuiltApplication
import com.mb.android.R
import com.mb.android.base.DialogDismissListener
import com.mb.android.ui.common.DialogUtils
import com.mb.data.repositories.UserRepo
import com.mb.domain.architecture.AppGlobals
import com.mb.domain.entities.device.internalElements.SmokerDevice

/**
 * The same mode value is used on every click, so each instance stands for one fixed button
 * behaviour.
 */
class RemoteClickListener(
    private val fragment: RemoteFragment,
    private val mode: Int,
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            // These modes give the same result as the else branch below.
            0, 1, 2 -> {
                fragment.showErrorDialog()
            }
            3 -> {
                // smokerState is read once, so the door check and the temperature range come from
                // the same state object.
                val localState = fragment.smokerState
                if (localState?.isDoorOpen == true) {
                    fragment.showOpenDoorDialog()
                } else localState?.temperatureRange?.let { temp ->
                    val tempSetMessage = (fragment.viewModel.currentDevice as SmokerDevice?)?.product?.features?.setTempFirst.orEmpty()
                    // Navigates only when the product has no set-temp-first message or temp.target is
                    // positive; otherwise that message is shown in an OK dialog.
                    if (tempSetMessage.isEmpty() || temp.target > 0) {
                        val application: MasterbuiltApplication? = AppGlobals.application
                        if (com.google.android.gms.measurement.internal.AppContext.brand() == "kamadojoe") {
                            fragment.viewModel
                        }
                        // The fragment is marked as off-screen before navigating away.
                        // TimeClickListener does the same before opening the set-time screen.
                        fragment.isOnScreen = false
                        // Griddle mode changes only the temperature type passed on. The range
                        // values come from smokerState either way.
                        val temperatureType =
                            if (fragment.viewModel.isGriddleMode()) TemperatureType.GRIDDLE_TEMP
                            else TemperatureType.SMOKER_TEMP
                        // Example: current 180, target 225, minimum 150, maximum 275 in Fahrenheit
                        // is sent as (180, 225, 150, 275, 5, true, -1, type, accessoryMode). If
                        // temperatureRange is null, the let is skipped and the click does nothing.
                        fragment.findNavController().navigate(
                            RemoteFragmentDirections.actionRemoteFragmentToRemoteSetTempFragment(
                                temp.current,
                                temp.target,
                                temp.minimum,
                                temp.maximum,
                                5,
                                localState.isFahrenheit,
                                -1,
                                temperatureType,
                                fragment.viewModel.accessoryMode
                            )
                        )
                    } else fragment.context?.let {
                        // This is reached only when a set-temp-first message exists and the target
                        // is zero or below. The OK button only dismisses the dialog. A null
                        // context, as when the fragment is detached, shows nothing.
                        DialogUtils.showAlertDialog(
                            context = it,
                            message = tempSetMessage,
                            positiveText = fragment.resources.getString(R.string.ok),
                            positiveListener = DialogDismissListener()
                        )
                    }
                }
            }
            4 -> {
                val state = fragment.smokerState
                // Checks run in order: door open first, then a running cook, and only then the
                // power-off prompt.
                if (state?.isDoorOpen == true) {
                    fragment.showOpenDoorDialog()
                } else if (fragment.isCookStarted) {
                    // The user is only told that a cook is running. No command is sent.
                    fragment.context?.let {
                        DialogUtils.showAlertDialog(
                            context = it,
                            message = fragment.resources.getString(R.string.cook_start_status),
                            positiveText = fragment.resources.getString(R.string.ok),
                            positiveListener = DialogDismissListener()
                        )
                    }
                } else {
                    fragment.context?.let {
                        // The positive button runs RemoteDialogListener mode 1, which sends the
                        // power-off command. The negative button has no listener here.
                        DialogUtils.showAlertDialog(
                            context = it,
                            title = fragment.resources.getString(R.string.fuel_system_modal_title),
                            message = fragment.resources.getString(R.string.fuel_system_modal_body),
                            positiveText = fragment.resources.getString(R.string.fuel_system_modal_button),
                            negativeText = fragment.resources.getString(R.string.cancel),
                            positiveListener = RemoteDialogListener(
                                fragment,
                                1
                            )
                        )
                    }
                }
            }
            5 -> {
                val session = fragment.viewModel.currentSession
                // A null session, or one without snapshots, makes the click do nothing.
                if (session != null && session.snapshots.isNotEmpty()) {
                    // The session is stored on the shared UserRepo instance before the destination
                    // check, so it is set even when navigation is skipped.
                    UserRepo.instance.deviceSession = session
                    val currentEntry = fragment.findNavController().currentBackStackEntry
                    // Navigates only while a remote (the dashboard's or the activity's) is the current destination. Once
                    // navigation has moved on, further clicks do nothing.
                    if (currentEntry != null && currentEntry.destination.id in listOf(R.id.remoteFragment, R.id.remoteControlFragment)
                    ) {
                        // The graph screen gets the session's id and MAC address, flagged as the
                        // current or last session.
                        val bundle = Bundle()
                        bundle.putInt("sessionId", session.id)
                        bundle.putString("macAddress", session.macAddress)
                        bundle.putBoolean("isCurrentOrLastSession", true)
                        fragment.findNavController().navigate(R.id.action_remoteFragment_to_sessionGraphFragment, bundle, null)
                    }
                }
            }
            6 -> {
                // Unlike modes 3 to 5, this branch has no door or session check and always
                // navigates with the fragment's address.
                val bundle = Bundle()
                bundle.putString("macAddress", fragment.address)
                fragment.findNavController().navigate(R.id.action_remoteFragment_to_viewSessionsFragment, bundle, null)
            }
            else -> {
                fragment.showErrorDialog()
            }
        }
    }
}
