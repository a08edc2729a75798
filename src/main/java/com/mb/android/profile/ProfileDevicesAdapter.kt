package com.mb.android.profile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mb.android.R
import com.mb.domain.entities.device.Device

/**
 * The list is read as given. Later changes to it need a notify call before the view reflects them.
 */
class ProfileDevicesAdapter(
    private val devices: List<Device>,
    private val onDeviceClicked: (Device) -> Unit
) :
    RecyclerView.Adapter<ProfileDevicesAdapter.ProfileDeviceHolder>() {

    override fun getItemCount(): Int {
        return devices.size
    }

    override fun onBindViewHolder(holder: ProfileDeviceHolder, position: Int) {
        holder.setData(devices[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileDeviceHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.cardview_settings_item, parent, false)
        return ProfileDeviceHolder(view)
    }


    inner class ProfileDeviceHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun setData(device: Device) {
            itemView.findViewById<TextView>(com.mb.android.R.id.txt_settings_item_label).text = device.deviceName

            // The listener is set on every bind, so a recycled holder reports the device it now
            // shows.
            itemView.setOnClickListener {
                onDeviceClicked.invoke(device)
            }

        }

    }
}
