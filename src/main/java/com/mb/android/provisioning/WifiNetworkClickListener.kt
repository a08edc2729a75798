/*
 * Handles a tap on a Wi-Fi row. It flips the network's hidden flag, reports the clicked position
 * and the previously selected position, and updates the adapter's selectedPosition before
 * redrawing every row.
 */
package com.mb.android.provisioning

import android.view.View
import com.mb.domain.entities.wifi.WifiNetwork

class WifiNetworkClickListener(
    private val wifiNetwork: WifiNetwork,
    private val adapter: WifiNetworkAdapter,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(view: View) {

        wifiNetwork.hidden = !wifiNetwork.hidden

        adapter.onSelectionChanged(position, adapter.selectedPosition)

        // Tapping the selected row again clears its flag and resets the selection to -1; for
        // example, tapping row 2 when selectedPosition is 2.
        if (adapter.selectedPosition == position) {
            adapter.wifiList[adapter.selectedPosition].hidden = false
            adapter.selectedPosition = -1
        } else {
            if (adapter.selectedPosition == -1) adapter.wifiList[position].hidden = true

            adapter.selectedPosition = position
        }

        adapter.notifyDataSetChanged()
    }
}
