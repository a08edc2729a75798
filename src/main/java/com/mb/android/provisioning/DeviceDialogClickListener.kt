/*
 * Handles a dialog button press by running one of several navigation actions chosen by the integer
 * `action` fixed at construction; the pressed button index `which` is never read. Each branch
 * casts `fragment` to the concrete screen it expects, so pairing an action with the wrong fragment
 * throws ClassCastException on click. Actions 0 and 1 leave the main graph from the searching
 * screen, 1 also opening the store page, 2 leaves it unconditionally, and every other value moves
 * from the connect screen to the charging screen.
 */
package com.mb.android.provisioning

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.fragment.findNavController
import com.mb.android.R
import com.mb.android.base.BaseFragment
import com.mb.domain.entities.device.internalElements.LegacyDeviceModel
import java.io.Serializable

class DeviceDialogClickListener(val fragment: BaseFragment<*>, val action: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (action) {
            0 -> {
                val fragment = fragment as SearchingForDeviceFragment
                val navController = fragment.findNavController()
                val backStackEntry = navController.currentBackStackEntry
                // Acts only while the searching screen is still the current destination, so a
                // click arriving after navigation has already moved on does nothing.
                if (backStackEntry?.destination?.id == R.id.searchingForDeviceFragment) {
                    navController.popBackStack(R.id.main_graph_navigation, true)
                }
            }
            1 -> {
                val fragment = fragment as SearchingForDeviceFragment
                val navController = fragment.findNavController()
                val backStackEntry = navController.currentBackStackEntry
                if (backStackEntry?.destination?.id == R.id.searchingForDeviceFragment) {
                    navController.popBackStack(R.id.main_graph_navigation, true)
                    // The store page is opened only after the back stack has been popped, and only
                    // when the destination check passed.
                    fragment.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(fragment.resources.getString(R.string.app_store_url))
                        )
                    )
                }
            }
            2 -> {
                val fragment = fragment as SearchingForDeviceFragment
                // Unlike actions 0 and 1, this pop has no current-destination check.
                fragment.navController.popBackStack(R.id.main_graph_navigation, true)
            }
            else -> {
                val fragment = fragment as ConnectToDeviceFragment
                val backStackEntry = fragment.findNavController().currentBackStackEntry
                if (backStackEntry?.destination?.id == R.id.connectToDeviceFragment) {
                    val deviceModel = LegacyDeviceModel.UNKNOWN
                    val arguments = Bundle()
                    // Picks putParcelable or putSerializable depending on which interface
                    // LegacyDeviceModel implements; if it implements neither, the bundle stays
                    // empty but navigation still happens.
                    if (Parcelable::class.java.isAssignableFrom(LegacyDeviceModel::class.java)) {
                        arguments.putParcelable("deviceModel", deviceModel as Parcelable)
                    } else if (Serializable::class.java.isAssignableFrom(LegacyDeviceModel::class.java)) {
                        arguments.putSerializable("deviceModel", deviceModel as Serializable)
                    }
                    fragment.findNavController().navigate(R.id.toChargingFragment, arguments, null)
                }
            }
        }
    }

}
