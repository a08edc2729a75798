package com.mb.android.profile

import android.os.Bundle
import android.view.View
import androidx.navigation.ActionOnlyNavDirections

class NavigationClickListener(
    private val fragment: ProfileFragment,
    private val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        // Kind 0 navigates with an explicit null macAddress argument. Any other kind fires the
        // action with no arguments.
        when (kind) {
            0 -> {
                val navController = fragment.navController
                val bundle = Bundle()
                bundle.putString("macAddress", null)
                navController.navigate(2131361878, bundle, null)
            }
            else -> {
                fragment.navController.navigate(ActionOnlyNavDirections(2131361877))
            }
        }
    }
}
