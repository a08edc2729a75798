/*
 * Fills the about-device screen with one grill's name, model name, Bluetooth address, firmware
 * version and Wi-Fi network name. The grill is picked by the "address" argument of the previous
 * back-stack entry. If the repository's connected device has that address on its first Bluetooth
 * capability, with case ignored, it is shown at once. Otherwise the view model's deviceLiveData is
 * observed, and getNonActiveDevice is asked for the stored device with that address.
 */
package com.mb.android.deviceSettings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.mb.android.R
import com.mb.android.base.BaseFragment
import com.mb.android.deviceSettings.DeviceSettingsViewModel.Companion.getNonActiveDevice
import com.mb.android.ui.common.LargeIconToolbarView
import com.mb.android.ui.common.SettingsItemView
import com.mb.domain.entities.device.internalElements.SmokerDevice
import com.mb.domain.entities.device.internalElements.capabilities.BluetoothCommunicationCapability
import com.mb.domain.entities.device.internalElements.capabilities.CloudControlCapability

/**
 * About device (action_Device_Settings_to_About_Device): the grill that device settings shows, found by
 * the settings' address: name, model, address, firmware and Wi-Fi. Back returns to settings.
 */
class AboutDeviceFragment : BaseFragment<DeviceSettingsViewModel>() {

    /**
     * Scoped to this fragment, so this screen gets its own DeviceSettingsViewModel rather than
     * sharing the settings screen's instance.
     */
    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(DeviceSettingsViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_about_device, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = view.requireViewById<LargeIconToolbarView>(R.id.toolbar)
        toolbar.setNavigationIconWithListener(R.drawable.ic_arrow_back_ios) { navController.navigateUp() }
        toolbar.setToolbarTitle(resources.getString(R.string.about_device_title))

        // Each field falls back to an empty string, so a missing name, model, capability or SSID
        // shows as blank. Only the first capability of each kind is read.
        fun show(device: SmokerDevice) = with(device) {
            view.requireViewById<SettingsItemView>(R.id.about_name).endValue = name.orEmpty()
            view.requireViewById<SettingsItemView>(R.id.about_model).endValue = getModelName().orEmpty()
            view.requireViewById<SettingsItemView>(R.id.about_address).endValue =
                capabilities.filterIsInstance<BluetoothCommunicationCapability>().firstOrNull()?.address.orEmpty()
            view.requireViewById<SettingsItemView>(R.id.about_firmware).endValue = firmwareVersion.orEmpty()
            view.requireViewById<SettingsItemView>(R.id.about_wifi).endValue =
                capabilities.filterIsInstance<CloudControlCapability>().firstOrNull()?.ssid.orEmpty()
        }
        // As device settings: the connected grill when it has the settings' address, else the stored one
        val address = navController.previousBackStackEntry?.arguments?.getString("address").orEmpty()
        val connected = viewModel.deviceRepository.getConnectedDevice()
        // With no "address" argument the address is empty, so this branch is taken only if the
        // connected device's Bluetooth address is also empty. Both branches cast to SmokerDevice,
        // and any other device type throws ClassCastException.
        if (connected != null && address.equals(connected.capabilities.filterIsInstance<BluetoothCommunicationCapability>().firstOrNull()?.address, true)) {
            show(connected as SmokerDevice)
        } else {
            // show runs again on every later posting while the view lives, and observing with
            // viewLifecycleOwner drops this observer when the view is destroyed.
            viewModel.deviceLiveData.observe(viewLifecycleOwner, Observer { show(it as SmokerDevice) })
            viewModel.getNonActiveDevice(address)
        }
    }
}
