/*
 * Shows the first provisioning screen from its navigation arguments: a product image, or a
 * placeholder when the URL is empty, plus the instructions joined into one text. Its button starts
 * checkBluetooth, except on product names containing "sdk". Permission results come back through
 * onPermissionResult, whose request codes chain: 110 with a grant checks BLUETOOTH_SCAN on Android
 * 12 and later, or passes straight on to 111, and 111 with a grant calls checkBluetooth. Code 112
 * with a grant moves to the device found screen, and without one offers the app's system settings
 * page.
 */
package com.mb.android.provisioning

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.bumptech.glide.Glide
import com.mb.android.R
import com.mb.android.base.BaseViewModelFragment
import com.mb.android.ui.common.DialogUtils
import com.mb.android.ui.common.ToolbarView
import com.mb.domain.entities.analytics.AnalyticsTarget
import com.mb.domain.entities.device.internalElements.LegacyDeviceModel
import com.mb.domain.notifier.NotifierType
import app.log.LogRouter
import java.io.Serializable

class ConnectToDeviceFragment :
    BaseViewModelFragment<ConnectToDeviceViewModel>() {

    /**
     * Read lazily from the fragment arguments through ConnectToDeviceFragmentArgs.fromBundle on
     * first access, so a missing or null argument throws there, inside onViewCreated.
     */
    private val navArgs by navArgs<ConnectToDeviceFragmentArgs>()

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(ConnectToDeviceViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_connect_to_device, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Sends one analytics event to GA each time the view is created, so returning to this
        // screen logs it again.
        viewModel.logEvent("device_connect_view", null, AnalyticsTarget.GA)

        val toolbarView = view.findViewById<ToolbarView>(R.id.toolbar)

        toolbarView?.apply {
            visibility = View.VISIBLE
            title = ""
            setNavigationIcon(R.drawable.selector_cancel) {
                // Popping up to and including main_graph_navigation leaves the whole flow, not just this
                // screen.
                findNavController().popBackStack(R.id.main_graph_navigation, true)
            }
        }

        navArgs.let {
            // An empty URL skips Glide and shows the placeholder view instead; the real image view
            // stays as the layout defines it.
            if (it.provisioningImageUrl.isNotEmpty()) {
                val imageView = view.findViewById<ImageView>(R.id.imageView)
                // imageView!! throws if the layout has no R.id.imageView.
                Glide
                    .with(requireContext())
                    .load(it.provisioningImageUrl)
                    .into(imageView!!)
            } else {
                view.findViewById<ImageView>(R.id.imagePlaceHolder)?.visibility = View.VISIBLE
            }
            // Each instruction becomes a paragraph: ["Plug in", "Hold button"] shows as "Plug in",
            // a blank line, then "Hold button". An empty array leaves the text empty.
            view.findViewById<TextView>(R.id.tv_instructions)
                ?.text = it.provisioningInstructions.joinToString(separator = "\n\n")
        }

        view.findViewById<Button>(R.id.button)?.setOnClickListener {
            // Any device whose Build.PRODUCT contains "sdk" gets only a toast, so the Bluetooth
            // path never runs there.
            if (!Build.PRODUCT.contains("sdk")) {
                onBottomSheetSlide(true)
            } else {
                Toast.makeText(
                    requireContext(),
                    "No Bluetooth, Running on Emulator.",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    /**
     * The button always passes true, which goes to checkBluetooth. False reports that Bluetooth
     * hardware is off, both as a toast and as an external log.
     */
    override fun onBottomSheetSlide(on: Boolean) {
        if (on) {
            checkBluetooth()
        } else {
            Toast.makeText(requireContext(), getString(R.string.error_ble_hw_not_on), Toast.LENGTH_LONG)
                .show()
            LogRouter.logWithDefaultType(
                "ConnectToDeviceFragment",
                "Ble hardware not on",
                NotifierType.EXTERNAL
            )
        }
    }

    /**
     * Each branch reports a refusal with a toast and an external log, except 112, which opens a
     * dialog instead. Codes not listed here are ignored.
     */
    override fun onPermissionResult(requestCode: Int, granted: Boolean) {
        when (requestCode) {
            // A grant retries checkBluetooth from the start.
            101 -> {
                if (granted) {
                    checkBluetooth()
                } else {
                    Toast.makeText(
                        requireContext(),
                        getString(R.string.error_ble_location_permission_not_granted),
                        Toast.LENGTH_LONG
                    )
                        .show()
                    LogRouter.logWithDefaultType(
                        "ConnectToDeviceFragment",
                        "Location permission not granted",
                        NotifierType.EXTERNAL
                    )
                }
            }
            // A grant does not check Bluetooth directly. It first makes sure BLUETOOTH_SCAN is
            // held where the platform needs it.
            110 -> {
                if (!granted) {
                    Toast.makeText(
                        requireContext(),
                        getString(R.string.error_ble_connect_permission_not_granted),
                        Toast.LENGTH_LONG
                    )
                        .show()
                    LogRouter.logWithDefaultType(
                        "ConnectToDeviceFragment",
                        "Ble BLUETOOTH_CONNECT not granted",
                        NotifierType.EXTERNAL
                    )
                } else {
                    // Needed from android 12
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                        ContextCompat.checkSelfPermission(
                            requireContext(),
                            Manifest.permission.BLUETOOTH_SCAN
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        bluetoothScanPermissionLauncher.launch(Manifest.permission.BLUETOOTH_SCAN)
                    } else {
                        // Below Android 12, or with the scan permission already held, this calls
                        // itself as if code 111 were granted, which ends in checkBluetooth.
                        onPermissionResult(111, true)
                    }
                }
            }
            111 -> {
                if (!granted) {
                    Toast.makeText(
                        requireContext(),
                        getString(R.string.error_ble_scan_permission_not_granted),
                        Toast.LENGTH_LONG
                    ).show()
                    LogRouter.logWithDefaultType(
                        "ConnectToDeviceFragment",
                        "Ble scan permission not granted",
                        NotifierType.EXTERNAL
                    )
                } else {
                    checkBluetooth()
                }
            }
            112 -> {
                if (!granted) {
                    // The positive button opens this app's details page in system settings, where
                    // the user can grant the permission by hand.
                    DialogUtils.showAlertDialog(
                        requireContext(),
                        getString(R.string.permission_required_label),
                        getString(R.string.ble_permission_required_description),
                        getString(R.string.generic_action_open_system_settings_label),
                        positiveListener = { _, _ ->
                            startActivity(
                                Intent(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", requireContext().packageName, null)
                                )
                            )
                        }
                    )
                } else {
                    // Navigates only while this fragment is still the current destination, because
                    // the action id does not resolve from any other destination and navigate would
                    // throw.
                    if (findNavController().currentDestination?.id == R.id.connectToDeviceFragment) {
                        // Packs the deviceModel argument of the device found destination
                        val deviceModel = LegacyDeviceModel.UNKNOWN
                        val bundle = Bundle()
                        // The device model goes in as Parcelable if LegacyDeviceModel implements
                        // it, or else as Serializable. If it is neither, the bundle carries no
                        // deviceModel key.
                        if (Parcelable::class.java.isAssignableFrom(LegacyDeviceModel::class.java)) {
                            bundle.putParcelable("deviceModel", deviceModel as Parcelable)
                        } else if (Serializable::class.java.isAssignableFrom(LegacyDeviceModel::class.java)) {
                            bundle.putSerializable("deviceModel", deviceModel as Serializable)
                        }
                        // Navigates with no NavOptions, so the default transition applies and this
                        // screen stays on the back stack.
                        findNavController().navigate(
                            R.id.action_connectToDeviceFragment_to_deviceFoundFragment,
                            bundle,
                            null
                        )
                    }
                }
            }
        }
    }

}
