/*
 * Holds a Wi-Fi row's four child views, looked up once when the holder is created; requireViewById
 * throws if the inflated layout lacks any of these ids.
 */
package com.mb.android.provisioning

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mb.android.R

class WifiNetworkViewHolder(
    view: View,
    private val onWifiNetworkClicked: (network: Int, position: Int) -> Unit
) :
    RecyclerView.ViewHolder(view) {

    val nameText: TextView = view.requireViewById<TextView>(R.id.text)
    val checkIcon: ImageView = view.requireViewById<ImageView>(R.id.check_icon)
    val securityIcon: ImageView = view.requireViewById<ImageView>(R.id.security_icon)
    val signalIcon: ImageView = view.requireViewById<ImageView>(R.id.signal_icon)


}
