/*
 * Shows a list of Wi-Fi networks as rows with a name, a selection tick, a lock icon and signal
 * bars, and tracks which row the user last tapped. On each tap, the row listener flips the tapped
 * network's isSelected flag. selectWifiNetwork then reports the new and previous positions to
 * onWifiNetworkClicked, updates the stored position and redraws every row. Selection lives in the
 * WifiNetwork objects themselves, so the given list is changed in place and bind only reads it.
 */
package com.mb.android.provisioning

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView

import com.mb.android.R
import com.mb.domain.entities.wifi.NetworkEncryption
import com.mb.domain.entities.wifi.SignalStrength
import com.mb.domain.entities.wifi.WifiNetwork

@StabilityInferred(parameters = 0)
class WifiListAdapter(
    val context: Context,
    private val wifiList: List<WifiNetwork>,
    private val onWifiNetworkClicked: (position: Int, previousPosition: Int) -> Unit
) :
    RecyclerView.Adapter<WifiListAdapter.WifiListViewHolder>() {

    private var selectedWifiNetwork: WifiNetwork? = null
    /**
     * Position of the last tapped row, or -1 when there is none; it is passed as previousPosition
     * on the next tap.
     */
    private var previousWifiNetworkSelected: Int = -1 // -1 invalid position

    override fun getItemCount(): Int {
        return wifiList.size
    }

    override fun onBindViewHolder(holder: WifiListViewHolder, position: Int) {
        val wifiNetwork = wifiList[position]
        holder.bind(wifiNetwork)

        // The listener captures the position at bind time; selectWifiNetwork ends with
        // notifyDataSetChanged, which rebinds every row and so refreshes these captured positions.
        holder.itemView.setOnClickListener {
            wifiNetwork.isSelected = !wifiNetwork.isSelected
            selectWifiNetwork(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WifiListViewHolder {
        val itemView =
            LayoutInflater.from(context).inflate(R.layout.line_item_wifi_network, parent, false)
        return WifiListViewHolder(itemView, onWifiNetworkClicked)
    }

    /**
     * Trace: with -1 stored, tapping row 2 reports (2, -1), leaves row 2 selected and stores 2.
     * Tapping row 2 again reports (2, 2), clears its flag and stores -1. Tapping row 3 while 2 is
     * stored reports (3, 2) and stores 3, and nothing here changes row 2's flag.
     */
    private fun selectWifiNetwork(newPosition: Int) {
        onWifiNetworkClicked(newPosition, previousWifiNetworkSelected)
        if (previousWifiNetworkSelected == newPosition) {
            wifiList[previousWifiNetworkSelected].isSelected = false
            selectedWifiNetwork = null
            previousWifiNetworkSelected = -1
        } else {
            if (previousWifiNetworkSelected == -1) {
                wifiList[newPosition].isSelected = true
                selectedWifiNetwork = wifiList[newPosition]
            }
            previousWifiNetworkSelected = newPosition
        }

        selectedWifiNetwork = wifiList[newPosition]
        notifyDataSetChanged()

    }

    @StabilityInferred(parameters = 0)
    class WifiListViewHolder(
        view: View,
        private val onWifiNetworkClicked: (Int, Int) -> Unit
    ) : RecyclerView.ViewHolder(view) {
        private var wifiNetworkNameTV: TextView = view.findViewById(R.id.network_name)
        private var checkImageView: ImageView = view.findViewById(R.id.img_wifi_selected)
        private var lockedImageView: ImageView = view.findViewById(R.id.img_secure_network)
        private var signalStrengthImageView: ImageView = view.findViewById(R.id.img_wifi_strength)


        /**
         * Sets every view, in both its shown and hidden states, because a recycled holder keeps
         * whatever the previous row left.
         */
        fun bind(wifiNetwork: WifiNetwork) {
            wifiNetworkNameTV.text = wifiNetwork.ssid
            checkImageView.visibility = View.INVISIBLE
            if (wifiNetwork.isSelected) {
                checkImageView.visibility = View.VISIBLE
            } else {
                checkImageView.visibility = View.INVISIBLE
            }

            // Any encryption other than OPEN shows the lock.
            when (wifiNetwork.encryption) {
                NetworkEncryption.OPEN -> lockedImageView.visibility = View.INVISIBLE
                else -> {
                    lockedImageView.setImageResource(R.drawable.wifi_secure_network)
                    lockedImageView.visibility = View.VISIBLE
                }

            }

            // FAIR and GOOD share the two-bar icon; any other value falls back to wifi_0.
            when (wifiNetwork.rssi) {
                SignalStrength.WEAK -> signalStrengthImageView.setImageResource(R.drawable.wifi_1)
                SignalStrength.FAIR -> signalStrengthImageView.setImageResource(R.drawable.wifi_2)
                SignalStrength.GOOD -> signalStrengthImageView.setImageResource(R.drawable.wifi_2)
                SignalStrength.EXCELLENT -> signalStrengthImageView.setImageResource(R.drawable.wifi_3)
                else -> signalStrengthImageView.setImageResource(R.drawable.wifi_0)
            }

            signalStrengthImageView.visibility = View.VISIBLE
        }

    }
}
