/*
 * Adds five activity-result launchers to the fragment base, each with an ActivityResultHandler
 * whose requestCode (0 to 4) sets how its result is unpacked and delivered. Every result ends in
 * onPermissionResult or onBottomSheetSlide, which subclasses must implement. The launchers are
 * registered in field initializers, so registration happens while the fragment is being
 * constructed, before it is created, as registerForActivityResult requires. checkBluetooth walks a
 * chain: the connect permission on API 31 and up, then the adapter state, then the notification
 * permission on API 33 and up.
 */
package com.mb.android.base

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Build
import com.mb.android.R
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.mb.android.ui.common.DialogUtils

abstract class BaseViewModelFragment<ViewModel : com.mb.android.base.BaseViewModel> : BaseFragment<ViewModel>() {
    /**
     * Results from this launcher also get the GPS-provider check in the handler's code-0 branch.
     */
    val locationEnableLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission(), ActivityResultHandler(this, 0))
    /**
     * This launcher takes an Intent rather than a permission string, and its result reaches
     * onBottomSheetSlide.
     */
    val bluetoothEnableLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultHandler(this, 1))
    val bluetoothConnectPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission(), ActivityResultHandler(this, 2))
    val bluetoothScanPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission(), ActivityResultHandler(this, 3))
    val notificationPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission(), ActivityResultHandler(this, 4))
    abstract fun onPermissionResult(requestCode: Int, granted: Boolean): Unit

    abstract fun onBottomSheetSlide(opened: Boolean): Unit

    fun showSettingsDialog() {
        // The title is empty. The positive button opens the system location-source settings
        // screen.
        com.mb.android.ui.common.DialogUtils.showAlertDialog(this.requireContext(), "", this.getString(R.string.permission_alert_please_enable_location), this.resources.getString(R.string.common_settings), null, { _, _ -> this.startActivity(Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS)) }, DialogDismissListener())
    }

    fun checkNotificationPermission(): Unit {
        // 0 is PackageManager.PERMISSION_GRANTED. Below API 33, POST_NOTIFICATIONS is not a
        // runtime permission, so the request is skipped.
        if (android.os.Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(this.requireContext(), "android.permission.POST_NOTIFICATIONS") != 0) {
            this.notificationPermissionLauncher.launch("android.permission.POST_NOTIFICATIONS")
            return
        }
        // For example, on an API 30 device, or when the permission is already held, this goes
        // straight to onPermissionResult(112, true).
        this.onPermissionResult(112, true)
    }

    fun checkBluetooth(): Unit {
        // While the connect permission is missing, the request is launched and the method returns.
        // The grant arrives later as onPermissionResult(110, granted), and neither the adapter
        // check nor the notification check runs here.
        if (android.os.Build.VERSION.SDK_INT >= 31 && ContextCompat.checkSelfPermission(this.requireContext(), "android.permission.BLUETOOTH_CONNECT") != 0) {
            if (android.os.Build.VERSION.SDK_INT >= 31 && ContextCompat.checkSelfPermission(this.requireContext(), "android.permission.BLUETOOTH_CONNECT") != 0) {
                this.bluetoothConnectPermissionLauncher.launch("android.permission.BLUETOOTH_CONNECT")
                return
            }
            this.onPermissionResult(110, true)
            return
        }
        // The `!= false` test treats a null adapter, meaning no Bluetooth hardware, as enabled.
        // Only an adapter that is present and turned off reaches the enable request.
        if (android.bluetooth.BluetoothAdapter.getDefaultAdapter()?.isEnabled() != false) {
            this.checkNotificationPermission()
            return
        }
        // The string is BluetoothAdapter.ACTION_REQUEST_ENABLE. Its result goes through code 1 to
        // onBottomSheetSlide, and the notification check is not run on this path.
        val enableBluetoothIntent: android.content.Intent = android.content.Intent("android.bluetooth.adapter.action.REQUEST_ENABLE")
        this.bluetoothEnableLauncher.launch(enableBluetoothIntent)
    }

}
