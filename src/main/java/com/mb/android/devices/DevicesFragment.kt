/*
 * Shows the paired grills from DevicesViewModel.devices. When none are paired it swaps the list
 * for the add-device panel, and it opens the consent dialog whenever the view model raises
 * showConsent. onViewCreated wires the adapter, buttons and refresh listener before starting the
 * device load and the consent check. The view model's loading flag drives the pull-to-refresh
 * spinner. Tapping a grill navigates to the remote destination with the grill's Bluetooth address
 * as the "address" argument.
 */
package com.mb.android.devices

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.mb.android.R
import com.mb.android.base.BaseFragment
import com.mb.android.databinding.FragmentDevicesBinding
import com.mb.android.ui.common.DialogUtils
import com.mb.domain.entities.device.Device
import com.mb.domain.entities.device.internalElements.capabilities.BluetoothCommunicationCapability

/**
 * The devices tab: paired grills (tap one to open its remote), pull to refresh, add a grill, and
 * the one-time marketing-consent prompt.
 */
class DevicesFragment : BaseFragment<DevicesViewModel>() {
    /**
     * Non-null only between onCreateView and onDestroyView, and the !! reads below rely on running
     * inside that window.
     */
    var binding: FragmentDevicesBinding? = null

    override fun initViewModel() {
        viewModel = ViewModelProvider(this)[DevicesViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentDevicesBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the destroyed view hierarchy is not held while the fragment stays on the back
        // stack.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The first lambda starts the add-device flow and the second opens a tapped device.
        val adapter = DevicesAdapter({ openAddDeviceFlow() }, ::openDevice)
        binding!!.recyclerDevices.layoutManager = LinearLayoutManager(context)
        binding!!.recyclerDevices.adapter = adapter
        binding!!.btnAddDeviceTop.setOnClickListener(ActionClickListener2(this, 0))
        binding!!.btnAddDeviceBottom.setOnClickListener(ActionClickListener2(this, 1))
        binding!!.swipeContainer.setOnRefreshListener(RefreshListener(this))

        // Each posting replaces the whole list. For example, two paired grills plus the appended
        // add card give three entries, so empty is false and the list shows.
        viewModel.devices.observe(viewLifecycleOwner) { entries ->
            // With no paired device the list holds only the add card, and the get-started panel shows instead.
            val empty = entries.none { it is DeviceWithStatus }
            binding!!.addDeviceContainer.visibility = if (empty) View.VISIBLE else View.GONE
            binding!!.recyclerDevices.visibility = if (empty) View.GONE else View.VISIBLE
            adapter.submitList(entries)
        }
        viewModel.showConsent.observe(viewLifecycleOwner) {
            DialogUtils.showAlertDialog(
                requireContext(), getString(R.string.marketing_consent_title), getString(R.string.marketing_consent_message),
                getString(R.string.yes), getString(R.string.no), DialogClickListener(this, 0), DialogClickListener(this, 1)
            )
        }
        // Both calls run on every view creation, so returning from the back stack reloads the
        // devices and checks consent again.
        viewModel.loadDevices()
        viewModel.checkUserConsent()
    }

    override fun loadingObserver(loading: Boolean?) {
        // The binding may be null outside the view's lifetime. Any value but true, including null,
        // stops the spinner.
        binding?.swipeContainer?.isRefreshing = loading == true
    }

    fun openAddDeviceFlow() {
        navController.navigate(R.id.main_graph_navigation)
    }

    private fun openDevice(device: Device) {
        // A device with no Bluetooth capability returns here, so tapping it does nothing.
        val address = device.capabilities.filterIsInstance<BluetoothCommunicationCapability>().firstOrNull()?.address ?: return
        navController.navigate(R.id.remoteFragment, Bundle().apply { putString("address", address) })
    }
}
