/*
 * Handles two profile navigation clicks. Kind 0 opens the sessions list, and any other kind opens
 * the add-device flow.
 */
package com.mb.android.profile

import android.os.Bundle
import android.view.View
import androidx.navigation.ActionOnlyNavDirections
import com.mb.android.R

class NavigationClickListener(
    private val fragment: ProfileFragment,
    private val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val navController = fragment.navController
                val bundle = Bundle()
                // The key is stored with a null value, so the sessions screen gets the argument
                // present but empty.
                bundle.putString("macAddress", null)
                navController.navigate(R.id.action_menuFragment_to_viewSessionsFragment, bundle, null)
            }
            else -> {
                fragment.navController.navigate(ActionOnlyNavDirections(R.id.action_menuFragment_to_addDevice))
            }
        }
    }
}
