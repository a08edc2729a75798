/*
 * Argument-free navigation direction from the my-info screen to the web view destination; the
 * private constructor leaves only the companion factory in use.
 */
package com.mb.android.profile

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.mb.android.R

class MyInfoFragmentDirections private constructor() {

    companion object {
        fun actionNavProfileToNavWebWebViewFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_nav_profile_to_nav_web_web_view_fragment)
    }
}
