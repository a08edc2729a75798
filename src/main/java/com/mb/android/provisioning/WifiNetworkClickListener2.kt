/*
 * Handles clicks on the Wi-Fi selection screen for one fixed action code. Code 0 acts on the
 * fragment's bottom-button state; any other code resets the network list and then asks the view
 * model to disconnect the BLE device. The listener reads the selection and views straight from the
 * fragment and calls into the fragment's view model, cast to SelectWifiNetworkViewModel.
 */
package com.mb.android.provisioning

import android.view.View
import com.mb.android.R
import com.mb.android.base.DialogDismissListener
import com.mb.android.ui.common.DialogUtils
import com.mb.domain.entities.wifi.NetworkEncryption

class WifiNetworkClickListener2(val fragment: SelectWifiNetworkFragment, val action: Int) : View.OnClickListener {
    override fun onClick(view: View?) {

        when (action) {
            0 -> {
                when (fragment.bottomButtonState) {
                    SelectWifiNetworkFragment.Companion.BottomButtonState.NEXT -> {
                        fragment.selectedNetwork?.let {
                            // Any encryption other than OPEN asks for a password first; an open
                            // network connects at once with an empty password.
                            if (it.encryption != NetworkEncryption.OPEN) {
                                fragment.showWifiPasswordDialog(it, false)
                            } else {
                                (fragment.viewModel as SelectWifiNetworkViewModel).connectToNetwork(
                                    it,
                                    ""
                                )
                            }
                        } ?: run {
                            // Reached when nothing is selected; the alert shows only while the
                            // fragment has a context, so a tap on a detached fragment does
                            // nothing.
                            fragment.context?.let {
                                DialogUtils.showAlertDialog(
                                    it,
                                    "",
                                    fragment.getString(R.string.SelectNetworkPopup),
                                    fragment.resources.getString(R.string.ok),
                                    null,
                                    DialogDismissListener(),
                                    DialogDismissListener()
                                )
                            }
                        }
                    }
                    SelectWifiNetworkFragment.Companion.BottomButtonState.RESCAN -> {
                        // The loading view is shown and both the empty view and the list are
                        // hidden before the rescan request, so old results are out of sight while
                        // it runs.
                        fragment.loadingLayout?.visibility = View.VISIBLE
                        fragment.noNetworksView?.visibility = View.INVISIBLE
                        fragment.recyclerView?.visibility = View.INVISIBLE
                        (fragment.viewModel as SelectWifiNetworkViewModel).getWifiNetworks()
                    }
                    else -> Unit
                }
            }
            else -> {
                fragment.resetNetworks()
                (fragment.viewModel  as SelectWifiNetworkViewModel).disconnectBLEDevice()
            }
        }
    }
}
