/*
 * Base fragment that takes a subclass through turning on Bluetooth and getting fine-location
 * access with the GPS provider enabled, and reports outcomes through two abstract callbacks. The
 * result launchers are fields, so they are registered while the fragment is constructed, as the
 * Activity Result API requires. The subclass hears about location only when GPS is on. Otherwise a
 * dialog is shown and no callback fires. Bluetooth is reported as enabled right away, or after the
 * system enable prompt with whether the user accepted.
 */
package com.mb.android.base

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.mb.android.R
import com.mb.android.ui.common.Dialog

abstract class PermissionsFragment<ViewModel : BaseViewModel> :
    BaseFragment<ViewModel>() {

    companion object {
        /**
         * Passed to performPermissionResultAction so a subclass can tell which permission a result
         * is for.
         */
        const val REQUEST_LOCATION = 101
    }

    abstract fun performBluetoothResultAction(isEnabled: Boolean)
    abstract fun performPermissionResultAction(permission: Int, isGranted: Boolean)

    /**
     * A grant or denial is passed through only if GPS is on. Otherwise the dialog is shown and the
     * subclass gets no result.
     */
    private val locationPermissionLauncher: ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->

        if (isLocationEnabled()) {
            performPermissionResultAction(REQUEST_LOCATION, isGranted)
        } else {
            showEnableLocationDialog()
        }
    }

    /**
     * RESULT_OK counts as enabled. A cancel or any other code is reported as false.
     */
    private val enableBluetoothLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult -> performBluetoothResultAction(result.resultCode == Activity.RESULT_OK) }

    /**
     * Only the GPS provider counts, so network-based location being on still returns false.
     */
    private fun isLocationEnabled(): Boolean {
        val locationManager = requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    /**
     * Both buttons do nothing more, so nothing retries the request after the user turns location
     * on.
     */
    private fun showEnableLocationDialog() {
        Dialog.showGenericPopup(
            requireContext(),
            "",
            getString(R.string.provisioning_location_should_be_turned_on),
            resources.getString(R.string.ok),
            null,
            { _, _ -> },
            { _, _ -> }
        )
    }

    fun enableBluetoothConditions() {
        // If Bluetooth is already on, or the device has none, the subclass is told at once and no
        // system prompt is shown.
        if (BluetoothAdapter.getDefaultAdapter()?.isEnabled != false) {
            performBluetoothResultAction(true)
        } else {
            val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            enableBluetoothLauncher.launch(enableBtIntent)
        }
    }

    fun requestLocationPermission() {
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) ==
            PackageManager.PERMISSION_GRANTED
        ) {
            // Permission is already granted
            if (isLocationEnabled()) {
                performPermissionResultAction(REQUEST_LOCATION, true)
            } else {
                showEnableLocationDialog()
            }
        } else {
            // Request the permission
            locationPermissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
        }
    }
}
