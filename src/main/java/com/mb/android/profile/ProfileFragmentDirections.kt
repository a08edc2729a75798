/*
 * Argument-free navigation directions from the profile screen, one to the my-info screen and one
 * to the linked controllers screen.
 */
package com.mb.android.profile

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.mb.android.R

class ProfileFragmentDirections private constructor() {

    companion object {
        fun actionNavProfileToNavProfileMyInfo(): NavDirections =
            ActionOnlyNavDirections(R.id.action_navProfile_to_navProfileMyInfo)

        fun actionNavProfileToNavControllersLinkedControllers(): NavDirections =
            ActionOnlyNavDirections(R.id.action_navProfile_to_navControllers_linkedControllers)
    }
}
