/*
 * Pull-to-refresh reloads the Wi-Fi list by calling getWifiNetworks on the fragment's view model.
 */
package com.mb.android.provisioning

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class WifiNetworkRefreshListener(val fragment: SelectWifiNetworkFragment) :
    SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        (fragment.viewModel as SelectWifiNetworkViewModel).getWifiNetworks()
    }
}
