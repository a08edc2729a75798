/*
 * Binds a list of scanned Wi-Fi networks into RecyclerView rows. Each row shows the SSID, a check
 * mark driven by the network's hidden flag, a lock for encrypted networks and a signal-strength
 * icon. Each bind attaches a WifiNetworkClickListener that carries the row's network and position.
 * Selection state lives in selectedPosition, which the listener reads and updates.
 */
package com.mb.android.provisioning

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mb.android.R
import com.mb.domain.entities.wifi.SignalStrength
import com.mb.domain.entities.wifi.WifiNetwork

class WifiNetworkAdapter(
    private val context: Context,
    val wifiList: List<WifiNetwork>,
    val onSelectionChanged: (network: Int, position: Int) -> Unit
) : RecyclerView.Adapter<WifiNetworkViewHolder>() {

    /**
     * -1 means no row is selected; any other value is the index into wifiList of the selected row.
     */
    var selectedPosition = -1


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WifiNetworkViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.view_holder_wifi_network, parent, false)

        return WifiNetworkViewHolder(
            view,
            onSelectionChanged
        )
    }

    override fun onBindViewHolder(holder: WifiNetworkViewHolder, position: Int) {

        val wifiNetwork = wifiList[position]


        holder.nameText.text = wifiNetwork.ssid

        holder.checkIcon.visibility = View.INVISIBLE
        // The hidden flag serves as the row's checked state, and the click listener toggles it.
        if (wifiNetwork.hidden) {
            holder.checkIcon.visibility = View.VISIBLE
        } else {
            holder.checkIcon.visibility = View.INVISIBLE
        }

        // The first encryption type gets no lock icon
        when (wifiNetwork.encryption.ordinal) {
            0 -> holder.securityIcon.visibility = View.INVISIBLE
            else -> {
                holder.securityIcon.setImageResource(R.drawable.lock_icon)
                holder.securityIcon.visibility = View.VISIBLE
            }
        }

        // Any strength other than HIGH, MEDIUM or LOW falls back to the no-signal icon.
        when (wifiNetwork.signalStrength) {
            SignalStrength.HIGH -> holder.signalIcon.setImageResource(R.drawable.map_wifi_strong)
            SignalStrength.MEDIUM -> holder.signalIcon.setImageResource(R.drawable.map_wifi_medium)
            SignalStrength.LOW -> holder.signalIcon.setImageResource(R.drawable.map_wifi_weak)
            else -> holder.signalIcon.setImageResource(R.drawable.map_wifi_none)
        }
        holder.signalIcon.visibility = View.VISIBLE



        // Each bind creates a fresh listener that captures this position, so rebinding after
        // notifyDataSetChanged keeps the positions current.
        val clickListener =
            WifiNetworkClickListener(
                wifiNetwork,
                this, position
            )

        holder.itemView.setOnClickListener(clickListener)
    }

    override fun getItemCount(): Int {
        return wifiList.size
    }
}
