/*
 * Shows the linked devices in a RecyclerView, reaching each row through the index list order so
 * that drag moves leave devices itself untouched. Assigning devices resets that ordering, move
 * swaps two entries and notifies the view, and currentOrdering returns a snapshot. Each bound row
 * passes the adapter and its device to its listeners.
 */
package com.mb.android.profile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.firebase.UiHelpers
import com.mb.android.R
import com.mb.domain.entities.device.Device
import com.mb.domain.entities.device.DeviceCallbacks
import com.mb.domain.entities.device.internalElements.SmokerDevice
import java.util.Collections

/**
 * The linked grills. Row i shows devices[order[i]]; dragging reorders only [order], which
 * [currentOrdering] reports. In alerts mode each row shows its remove control.
 */
class ProfileDevicesAdapter(
    private val onDeviceClick: (Device) -> Unit,
    private val onDeviceLongPress: (Device) -> Unit
) : RecyclerView.Adapter<ProfileViewHolder>() {

    var devices: List<DeviceCallbacks> = emptyList()
        set(value) {
            field = value
            // Any new list resets order to identity, e.g. three devices give [0, 1, 2], dropping
            // earlier drags.
            order = value.indices.toMutableList()
        }
    private var order = mutableListOf<Int>()
    var showAlerts = false

    /**
     * Returns a copy, so later moves don't change a list already handed out.
     */
    fun currentOrdering(): List<Int?> = order.toList()

    fun move(from: Int, to: Int) {
        // move(0, 1) on [0, 1, 2] gives [1, 0, 2].
        Collections.swap(order, from, to)
        notifyItemMoved(from, to)
    }

    /**
     * Remove goes to the long-press callback; the cast throws if the item isn't a Device.
     */
    fun onClickRemove(device: DeviceCallbacks) = onDeviceLongPress(device as Device)

    fun onShowAlert(device: DeviceCallbacks) = onDeviceClick(device as Device)

    override fun getItemCount(): Int = order.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileViewHolder =
        ProfileViewHolder(this, LayoutInflater.from(parent.context).inflate(R.layout.item_profile_device, parent, false))

    override fun onBindViewHolder(holder: ProfileViewHolder, position: Int) {
        // Every item must be a SmokerDevice, or this cast throws.
        val device = devices[order[position]] as SmokerDevice
        holder.title.text = device.name
        holder.subtitle.text = device.product?.let { UiHelpers.displayName(it) }
        device.product?.image?.let { Glide.with(holder.itemView).load(it).into(holder.avatar) }
        // Only the last row hides its divider.
        holder.divider.visibility = if (position == order.size - 1) View.GONE else View.VISIBLE
        holder.icon.visibility = if (showAlerts) View.VISIBLE else View.GONE
        holder.icon.setOnClickListener(DeviceItemClickListener(this, device, 0))
        holder.itemView.setOnClickListener(DeviceItemClickListener(this, device, 1))
    }
}
