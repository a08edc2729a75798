/*
 * Click handler for the notifications switch that forwards a checked state to the view model's
 * notification settings call.
 */
package com.mb.android.profile

import android.view.View
import android.widget.Switch

class NotificationSwitchClickListener(private val notificationsSwitch: Switch,
                                      private val fragment: MyInfoFragment,
                                      private val action: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Action 0 keeps the switch's current state; any other action flips it first. Example:
        // checked true with action 1 becomes false, and false is passed on.
        when (action) {
            0 -> {
                notificationsSwitch.apply {
                    val shouldNotify = isChecked
                    isChecked = shouldNotify
                    notifications(fragment, isChecked)
                }
            }
            else -> {
                notificationsSwitch.apply {
                    val shouldNotify = !isChecked
                    isChecked = shouldNotify
                    notifications(fragment, isChecked)
                }
            }
        }

    }

    private fun notifications(fragment: MyInfoFragment, shouldNotify: Boolean) {
        // Nothing is opened when the fragment is detached and has no context.
        fragment.context?.let {
            val viewModel = fragment.viewModel as MyInfoViewModel
            viewModel.openNotificationSettings(it, shouldNotify)
        }
    }
}
