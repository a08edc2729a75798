/*
 * Builds and runs the device settings screen. onCreateView inflates the layout, looks up every
 * required child view and wraps them in a DeviceSettingsBinding held in `binding`; onViewCreated
 * then reads that binding, so it must run after onCreateView has succeeded. onViewCreated observes
 * the view model's LiveData for device details, loading state, temperature unit, auto-update,
 * firmware check and update status, names and signal strength, and copies each value into the
 * views. Taps and edits go to small listener objects that take this fragment, often with an
 * integer code, and the view model is finally asked to detect the device at the address from the
 * navigation arguments. onDestroyView detaches view observers and clears the binding, and
 * onDestroy removes the view model's activeDeviceObserver.
 */
package com.mb.android.deviceSettings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView

import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import androidx.viewbinding.ViewBindings

import com.bumptech.glide.Glide
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import androidx.lifecycle.Observer
import com.mb.android.base.BaseFragment
import com.mb.android.base.DialogDismissListener
import com.mb.android.ui.common.BottomSheetLayout
import com.mb.android.ui.common.DialogUtils
import com.mb.android.ui.common.LargeIconToolbarView
import com.mb.android.ui.common.SettingsItemView
import com.mb.domain.entities.analytics.AnalyticsTarget
import com.mb.domain.entities.device.control.state.DeviceConnectionStateEntity
import com.mb.domain.entities.device.internalElements.SmokerDevice
import com.mb.domain.entities.wifi.SignalStrength
import app.ui.session.DeviceSettingsBinding
import com.mb.android.R
import app.log.LogRouter.log as logI

@StabilityInferred(parameters = 0)
class DeviceSettingsFragment : BaseFragment<DeviceSettingsViewModel>() {

    /**
     * The address in these navigation arguments is passed to detectDevice as the last step of
     * onViewCreated.
     */
    val args by navArgs<DeviceSettingsFragmentArgs>()
    /**
     * Set in onCreateView and set back to null in onDestroyView; onViewCreated and the signal
     * observer dereference it with !!, so they rely on running while the view exists.
     */
    var binding: DeviceSettingsBinding? = null
    /**
     * Copied from the binding in onViewCreated and read with safe calls by FirmwareSheetCollapse,
     * which does nothing while this is null.
     */
    var bottomSheet: BottomSheetLayout? = null

    companion object {

        /**
         * Static so Java callers can reach it; when the fragment has no context (detached), no
         * dialog is shown. Otherwise it shows an alert with the update-failure title and an OK
         * button that uses a DialogDismissListener.
         */
        @JvmStatic
        fun showErrorDialog(fragment: DeviceSettingsFragment) {
            fragment.context?.let {
                DialogUtils.showAlertDialog(
                    context = it, title = fragment.resources.getString(R.string.update_failure_title),
                    positiveText = fragment.resources.getString(R.string.ok_alert),
                    positiveListener = DialogDismissListener()
                )
            }
        }
    }

    /**
     * ViewModelProvider(this) scopes the view model to this fragment, so the same instance is
     * returned across configuration changes.
     */
    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(DeviceSettingsViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.device_settings, container, false)

        // Looks up a required child view and fails with the resource name of the first one that is missing
        fun <T : View> findRequired(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val bottomSheet = findRequired<BottomSheetLayout>(R.id.bottomSheet)
        val support = findRequired<Button>(R.id.support)
        val updateButton = findRequired<Button>(R.id.update_button)
        val divider = findRequired<View>(R.id.divider)
        val deviceNameText = findRequired<TextView>(R.id.device_name_text)
        // Lookups whose result is discarded only check that the view exists; the binding
        // constructor has no parameter for them.
        findRequired<TextView>(R.id.device_name_label)
        val deviceNameLayout = findRequired<TextInputLayout>(R.id.device_name_layout)
        val deviceFamily = findRequired<TextView>(R.id.device_family)
        val editIcon = findRequired<ImageView>(R.id.image_edit)
        findRequired<TextInputEditText>(R.id.device_name)
        findRequired<TextView>(R.id.firmware_label)
        val autoUpdate = findRequired<SettingsItemView>(R.id.auto_update)
        val firmwareUpdates = findRequired<SettingsItemView>(R.id.firmware_updates)
        val temperatureUnit = findRequired<SettingsItemView>(R.id.temperature_unit)
        val bluetoothStatus = findRequired<SettingsItemView>(R.id.bluetooth_status)
        val deviceImage = findRequired<ImageView>(R.id.device_image)
        val toolbar = findRequired<LargeIconToolbarView>(R.id.toolbar)
        val topDivider = findRequired<View>(R.id.top_divider)
        findRequired<TextView>(R.id.customer_service_label)
        findRequired<TextView>(R.id.lbl_customer_service_line)
        val viewSpacer = findRequired<View>(R.id.view_spacer)
        val wifiDivider = findRequired<View>(R.id.wifi_divider)
        val statusLYT = findRequired<ConstraintLayout>(R.id.status_layout)
        val settingsWifiImage = findRequired<ImageView>(R.id.settings_wifi_image)
        val settingsWifiLabel = findRequired<TextView>(R.id.settings_wifi_label)
        val settingsWifiValue = findRequired<TextView>(R.id.settings_wifi_value)

        // Assumes the layout's root is a ConstraintLayout; any other root type throws
        // ClassCastException here.
        val root = view as ConstraintLayout
        // The views are passed by position, so this order must match the DeviceSettingsBinding
        // constructor; two views of the same type in swapped places would still compile.
        binding = DeviceSettingsBinding(
            root,
            bottomSheet,
            support,
            updateButton,
            divider,
            deviceNameText,
            deviceNameLayout,
            deviceFamily,
            editIcon,
            autoUpdate,
            firmwareUpdates,
            temperatureUnit,
            bluetoothStatus,
            deviceImage,
            toolbar,
            topDivider,
            viewSpacer,
            wifiDivider,
            statusLYT,
            settingsWifiImage,
            settingsWifiLabel,
            settingsWifiValue
        )
        return root
    }

    /**
     * Removes the view model's activeDeviceObserver through a DeviceConnectionStateEntity built
     * over its deviceRepository, before the superclass teardown runs.
     */
    override fun onDestroy() {
        logI("DeviceSettings", "onDestroy")
        with(viewModel as DeviceSettingsViewModel) {
            DeviceConnectionStateEntity(deviceRepository).removeObserver(activeDeviceObserver, null)
        }
        super.onDestroy()
    }

    /**
     * Removes this view's observers from eight view-model LiveData and then drops the binding so
     * no view references outlive the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        logI("DeviceSettings", "onDestroyView")
        with(viewModel as DeviceSettingsViewModel) {
            deviceLiveData.removeObservers(viewLifecycleOwner)
            errorMessageLiveData.removeObservers(viewLifecycleOwner)
            loadingLiveData.removeObservers(viewLifecycleOwner)
            deviceLabelLiveData.removeObservers(viewLifecycleOwner)
            firmwareVersionLiveData.removeObservers(viewLifecycleOwner)
            useFahrenheitLiveData.removeObservers(viewLifecycleOwner)
            deviceNameInput.removeObservers(viewLifecycleOwner)
            setpointLiveData.removeObservers(viewLifecycleOwner)
        }
        binding = null
    }

    @Suppress("LongMethod")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // binding!! throws if onCreateView did not create the binding.
        with(binding!!) {
            this@DeviceSettingsFragment.bottomSheet = bottomSheet as BottomSheetLayout
            // The auto-update switch is a child of the autoUpdate settings item, found by the
            // settings_switch id; !! throws if the item has no such child.
            val autoUpdateSwitch: Switch = autoUpdate.findViewById<Switch>(R.id.settings_switch)!!
            val toolbarLayout = this.toolbar
            // The back arrow navigates up through the fragment's navController.
            toolbarLayout.setNavigationIconWithListener(R.drawable.ic_arrow_back_ios) {
                navController.navigateUp()
            }

            val toolbarTitle = resources.getString(R.string.device_settings_title)
            toolbarLayout.setToolbarTitle(toolbarTitle)

            (viewModel as DeviceSettingsViewModel).errorMessageLiveData.observe(
                viewLifecycleOwner,
                Observer { error ->
                    if (error) requireActivity().findViewById<BottomNavigationView?>(R.id.bottom_navigation)?.menu?.findItem(R.id.deviceSettingsFragment)?.isEnabled = false
                }
            )

            (viewModel as DeviceSettingsViewModel).deviceLiveData.observe(
                viewLifecycleOwner,
                Observer { device ->
                    with(device as SmokerDevice) {
                        // When product is null, the family text and the image keep their current
                        // contents.
                        product?.let {
                            val deviceText = when {
                                // Example: familyName "Pro" and model "X" give "Pro X"; a null or
                                // empty familyName gives just the model.
                                !it.familyName.isNullOrEmpty() -> "${it.familyName} ${it.model}"
                                else -> it.model
                            }

                            // deviceText is null only when there is no family name and the model
                            // is null; then no analytics event is logged and the text stays
                            // unchanged. Otherwise, every device emission logs the event again.
                            deviceText?.let { text ->
                                val deviceBundle = Bundle()
                                // The analytics bundle carries the raw model under the key
                                // device_model, without the family name.
                                deviceBundle.putString("device_model", it.model)
                                (viewModel as DeviceSettingsViewModel).logEvent(
                                    "device_settings_view",
                                    deviceBundle, AnalyticsTarget.GA
                                )
                                deviceFamily.text = text
                            }

                            // Glide loads the product image asynchronously into deviceImage;
                            // requireContext throws if the fragment is no longer attached.
                            Glide.with(requireContext()).load(it.image).into(deviceImage)
                        }
                        name?.let {
                            // Every emission with a non-null name overwrites whatever is in the
                            // name field, including unsaved edits.
                            deviceNameLayout.editText?.setText(it)
                        }
                    }
                }
            )

            (viewModel as DeviceSettingsViewModel).loadingLiveData.observe(
                viewLifecycleOwner,
                Observer { isLoading ->

                    if (isLoading) {
                        // While loading, the Bluetooth row, status layout and temperature row are
                        // dimmed to 30% opacity.
                        bluetoothStatus.alpha = 0.3f
                        statusLYT.alpha = 0.3f
                        temperatureUnit.alpha = 0.3f
                        // LiveData delivers values only once the view lifecycle is started, which
                        // is after the listeners at the end of onViewCreated are set, so this
                        // assignment replaces the one built there with code 1.
                        bluetoothStatus.setOnClickListener(DeviceSettingsClickListener(this@DeviceSettingsFragment, 3))
                        temperatureUnit.squareEndSwitch.setOnClickListener(
                            DeviceSettingsClickListener(this@DeviceSettingsFragment, 4)
                        )

                        temperatureUnit.setOnClickListener(DeviceSettingsClickListener(this@DeviceSettingsFragment, 5))
                        // The temperature switch is disabled while loading, so it cannot be
                        // toggled; taps go to the click listeners set just above.
                        temperatureUnit.squareEndSwitch.isEnabled = false

                    } else {

                        // When loading ends, the Bluetooth row gets a listener with code 6, and
                        // the three dimmed views return to full opacity.
                        bluetoothStatus.setOnClickListener(DeviceSettingsClickListener(this@DeviceSettingsFragment, 6))
                        bluetoothStatus.alpha = 1f
                        statusLYT.alpha = 1f
                        temperatureUnit.alpha = 1f
                        // Clears the loading-time click listeners on the temperature row and its
                        // switch.
                        temperatureUnit.setOnClickListener(null)
                        temperatureUnit.squareEndSwitch.setOnClickListener(null)
                        temperatureUnit.squareEndSwitch.isEnabled = true
                        // Replaces the checked-change listener built with 0 in onViewCreated;
                        // toggles after loading has finished use the one built with 1.
                        temperatureUnit.squareEndSwitch.setOnCheckedChangeListener(
                            DeviceSettingsSwitchListener(
                                this@DeviceSettingsFragment,
                                1
                            )
                        )
                    }
                }
            )

            (viewModel as DeviceSettingsViewModel).useFahrenheitLiveData.observe(
                viewLifecycleOwner,
                Observer {
                    temperatureUnit.squareSwitch = it
                }
            )

            (viewModel as DeviceSettingsViewModel).autoUpdateLiveData.observe(
                viewLifecycleOwner,
                Observer {
                    // Setting isChecked in code does not trigger the switch's OnClickListener, so
                    // the auto-update click listeners are not called by this update.
                    autoUpdateSwitch.isChecked = it
                }
            )

            (viewModel as DeviceSettingsViewModel).brand.observe(
                viewLifecycleOwner,
                Observer { brand ->
                    brand?.loadingGif?.let {
                        // The loading GIF is set only when both the brand and its loadingGif are
                        // non-null.
                        firmwareUpdates.setLoadingGif(it)
                    }
                }
            )

            (viewModel as DeviceSettingsViewModel).checkingUpdates.observe(
                viewLifecycleOwner,
                Observer {
                    // The flag is assigned before the branch and again inside each branch,
                    // together with the text shown.
                    firmwareUpdates.checkingForUpdates = it
                    if (it) {
                        firmwareUpdates.checkingForUpdates = true
                        firmwareUpdates.exclamation = false
                        // While checking, the exclamation mark and the update button are hidden,
                        // and the value reads as checking.
                        updateButton.visibility = View.GONE
                        firmwareUpdates.endValue = resources.getString(R.string.checking)
                    } else {
                        firmwareUpdates.checkingForUpdates = false
                        // Both this observer and updateAvailable write endValue, so the text shown
                        // is whichever of the two emitted last.
                        firmwareUpdates.endValue = resources.getString(R.string.latest_update)
                    }
                }
            )

            (viewModel as DeviceSettingsViewModel).updateAvailable.observe(
                viewLifecycleOwner,
                Observer {
                    if (it) {
                        // When an update is available, the value is shown with an exclamation
                        // mark, not in the light style, and the update button appears.
                        firmwareUpdates.endValue = resources.getString(R.string.update_available)
                        firmwareUpdates.exclamation = true
                        firmwareUpdates.lightEndValue = false
                        updateButton.visibility = View.VISIBLE
                    } else {
                        // With no update, the value reads latest update in the light style, and
                        // the button is hidden.
                        firmwareUpdates.endValue = resources.getString(R.string.latest_update)
                        firmwareUpdates.exclamation = false
                        firmwareUpdates.lightEndValue = true
                        updateButton.visibility = View.GONE
                    }
                }
            )

            (viewModel as DeviceSettingsViewModel).deviceNameLiveData.observe(
                viewLifecycleOwner,
                Observer { deviceNameText.text = it }
            )

            (viewModel as DeviceSettingsViewModel).deviceLabelLiveData.observe(
                viewLifecycleOwner,
                Observer {
                    // The device label becomes the label of the firmware row.
                    firmwareUpdates.label = it
                }
            )

            (viewModel as DeviceSettingsViewModel).firmwareVersionLiveData.observe(
                viewLifecycleOwner,
                Observer {
                    // The firmware version is shown as the end value of the Bluetooth status row.
                    bluetoothStatus.endValue = it
                }
            )

            (viewModel as DeviceSettingsViewModel).setpointLiveData.observe(
                viewLifecycleOwner,
                Observer { rssi ->
                    val strength = SignalStrength.enumOf(rssi)

                    // SignalStrength.enumOf classifies the rssi value, and the label shows that
                    // category's string.
                    settingsWifiLabel.setText(SignalStrength.getString(strength))
                    // The raw value is shown as well; for example, rssi -60 displays "-60 dBm".
                    settingsWifiValue.text = "$rssi dBm"
                    // binding is non-null here because this observer is tied to viewLifecycleOwner
                    // and is removed in onDestroyView before binding is cleared.
                    val wifiImage = binding!!.settingsWifiImage
                    // Ordinals 1, 2 and 3 pick the matching signal icon; any other ordinal,
                    // including 0, falls back to ic_wifi_signal_0. For example, ordinal 2 shows
                    // ic_wifi_signal_2.
                    when (strength.ordinal) {
                        1 -> wifiImage.setImageResource(R.drawable.ic_wifi_signal_1)
                        2 -> wifiImage.setImageResource(R.drawable.ic_wifi_signal_2)
                        3 -> wifiImage.setImageResource(R.drawable.ic_wifi_signal_3)
                        else -> wifiImage.setImageResource(R.drawable.ic_wifi_signal_0)
                    }
                }
            )

            // Initial click handlers for the Bluetooth row and its end text; the loading observer
            // later replaces the row's handler.
            this.bluetoothStatus.setOnClickListener(DeviceSettingsClickListener(this@DeviceSettingsFragment, 1))
            bluetoothStatus.endText.setOnClickListener(DeviceSettingsClickListener(this, 7))

            // Initial checked-change listener with code 0; the loading observer swaps it for code
            // 1 once loading finishes.
            temperatureUnit.squareEndSwitch.setOnCheckedChangeListener(
                DeviceSettingsSwitchListener(
                    this@DeviceSettingsFragment,
                    0
                )
            )

            // Both the auto-update row and its switch send taps to a
            // FirmwareAutoUpdateClickListener built with the switch and this fragment.
            this.autoUpdate.setOnClickListener(
                FirmwareAutoUpdateClickListener(
                    autoUpdateSwitch,
                    this@DeviceSettingsFragment
                )
            )

            autoUpdateSwitch.setOnClickListener(
                FirmwareAutoUpdateClickListener(
                    this@DeviceSettingsFragment,
                    autoUpdateSwitch
                )
            )

            // Editor actions on the name field go to DeviceNameEditorListener; if the layout has
            // no editText, no listener is attached.
            deviceNameLayout.editText?.setOnEditorActionListener(
                DeviceNameEditorListener(
                    this@DeviceSettingsFragment
                )
            )

            // The update button uses click code 0, and the support button (next) uses code 2.
            updateButton.setOnClickListener(
                DeviceSettingsClickListener(
                    this@DeviceSettingsFragment,
                    0
                )
            )

            support.setOnClickListener(DeviceSettingsClickListener(this@DeviceSettingsFragment, 2))

            (viewModel as DeviceSettingsViewModel).detectDevice(args.address)
        }
    }
}
