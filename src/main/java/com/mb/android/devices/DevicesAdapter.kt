/*
 * Fills the devices list with two kinds of cards. Each DeviceWithStatus entry becomes a device
 * card showing name, product, status and update badge, and any other entry becomes an add-device
 * card whose button calls onRetry. getItemViewType gives 0 or 1, and onCreateViewHolder uses that
 * code to pick the layout. onBindViewHolder then trusts the holder type that the code implies.
 */
package com.mb.android.devices

import androidx.viewbinding.ViewBindings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.mb.domain.entities.device.Device
import com.mb.domain.entities.device.control.state.UpdateState
import com.mb.domain.entities.device.internalElements.SmokerDevice
import com.mb.domain.entities.device.internalElements.capabilities.CloudControlCapability

import com.mb.android.databinding.CardviewAddDeviceBinding
import com.mb.android.databinding.CardviewDeviceBinding
import com.mb.android.R

/**
 * onRetry is reached through ActionClickListener2 with type 2, and onAction receives the device
 * whose card was tapped.
 */
class DevicesAdapter(
    val onRetry: () -> Unit,
    val onAction: (Device) -> Unit
) : ListAdapter<DeviceEntry, RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<DeviceEntry>() {
    /**
     * Both checks use equality, and DeviceWithStatus is a data class, so a device whose status
     * goes from 1 to 2 is a new, unequal item: DiffUtil removes and inserts it rather than
     * rebinding it in place.
     */
    override fun areItemsTheSame(oldItem: DeviceEntry, newItem: DeviceEntry) = oldItem == newItem
    override fun areContentsTheSame(oldItem: DeviceEntry, newItem: DeviceEntry) = oldItem == newItem
}) {

    // Code 0 means a device card and 1 means the add-device card; onCreateViewHolder tests only
    // for 0, so every other entry type gets the add-device layout.
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return when (item) {
            is DeviceWithStatus -> 0
            else -> 1
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = getItem(position)) {
            is DeviceWithStatus -> {
                // This cast is sound only because getItemViewType sent every DeviceWithStatus to
                // the code-0 DeviceViewHolder.
                val deviceHolder = holder as DeviceViewHolder
                val device = item.device
                val status = item.status
                val context = deviceHolder.itemView.context
                deviceHolder.itemView.setOnClickListener { onAction(device) }
                val binding = CardviewDeviceBinding.bind(deviceHolder.itemView)
                // Every device entry must hold a SmokerDevice; any other device type throws
                // ClassCastException here.
                val smokerDevice = device as SmokerDevice
                (binding.txtSmokerName as TextView).text = smokerDevice.name
                val product = smokerDevice.product
                if (product != null) {
                    (binding.txtSmokerDescription as TextView).text = com.google.firebase.UiHelpers.displayName(product)
                    Glide.with(context).load(product.image).into(binding.imgSmoker as ImageView)
                } else {
                    (binding.txtSmokerDescription as TextView).text = ""
                    // Clearing the view stops a recycled holder from still showing the previous
                    // device's product image.
                    Glide.with(context).clear(binding.imgSmoker as ImageView)
                }
                val statusLayout: View = binding.layoutDeviceCard as ConstraintLayout
                val statusLabel: View = binding.connectedStatusCircle as TextView
                val statusText = binding.txtConnectedStatus as TextView
                // The branch depends on the enum's declaration order: ordinal 0 hides the label
                // and circle and paints the off colour, while 1 and 2 show the on or cooking text
                // and drawable and start the background animation.
                when (status.ordinal) {
                    0 -> {
                        statusText.visibility = View.INVISIBLE
                        statusLabel.visibility = View.INVISIBLE
                        statusLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.device_card_off))
                    }
                    1 -> {
                        statusText.visibility = View.VISIBLE
                        statusText.text = context.getString(R.string.device_status_on)
                        statusLabel.visibility = View.VISIBLE
                        statusLayout.background = ContextCompat.getDrawable(context, R.drawable.device_card_on)
                        DeviceViewHolder.animateBackground(binding)
                    }
                    2 -> {
                        statusText.visibility = View.VISIBLE
                        statusText.text = context.getString(R.string.device_status_cooking)
                        statusLabel.visibility = View.VISIBLE
                        statusLayout.background = ContextCompat.getDrawable(context, R.drawable.device_card_cooking)
                        DeviceViewHolder.animateBackground(binding)
                    }
                    else -> {}
                }
                // Only the first CloudControlCapability counts, and a device without one yields null.
                val updateStateCode = smokerDevice.capabilities.toMutableList()
                    .filterIsInstance<CloudControlCapability>()
                    .firstOrNull()
                    ?.updateState
                // The badge test compares this code with the update state taken from the first
                // cloud capability; if that state equals the code, the badge is visible whatever
                // hasFirmwareUpdate says.
                val code = UpdateState.UPDATE_AVAILABLE.code
                val updateBadge: View = binding.containerUpdatePrompt as ConstraintLayout
                // The badge shows when the firmware reports an available update or the device flags a pending one
                if (updateStateCode == null || updateStateCode != code) {
                    // Here the state is null or some other code, so only hasFirmwareUpdate
                    // decides; a false flag gives INVISIBLE, which keeps the badge's space in the
                    // layout.
                    if (smokerDevice.hasFirmwareUpdate) {
                        updateBadge.visibility = View.VISIBLE
                    } else {
                        updateBadge.visibility = View.INVISIBLE
                    }
                } else {
                    updateBadge.visibility = View.VISIBLE
                }
            }
            is DeviceSingleton -> {
                // This cast relies on the view-type mapping, because a DeviceSingleton entry is
                // never a DeviceWithStatus and so gets code 1.
                val addHolder = holder as AddDeviceViewHolder
                (addHolder.binding.btnAddDevice as Button).setOnClickListener(ActionClickListener2(addHolder.adapter, 2))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Only code 0 builds a device card; every other code falls through to the add-device
        // layout.
        if (viewType == 0) {
            val binding = CardviewDeviceBinding.bind(
                LayoutInflater.from(parent.context).inflate(R.layout.cardview_device, parent, false)
            )
            return DeviceViewHolder(this, binding)
        }
        val view = LayoutInflater.from(parent.context).inflate(R.layout.cardview_add_device, parent, false)
        // The button is looked up before binding so that a layout without it fails at once with an
        // error that names the missing resource.
        val button = ViewBindings.findChildViewById<View>(view, R.id.btnAddDevice) as Button?
        if (button == null) {
            val resourceName = view.resources.getResourceName(R.id.btnAddDevice)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        val binding = CardviewAddDeviceBinding.bind(view)
        return AddDeviceViewHolder(this, binding)
    }
}

/**
 * The holder keeps the adapter so the add button's listener can reach its onRetry callback.
 */
class AddDeviceViewHolder(val adapter: DevicesAdapter, val binding: CardviewAddDeviceBinding) : RecyclerView.ViewHolder(binding.root)
