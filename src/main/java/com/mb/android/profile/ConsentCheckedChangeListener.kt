package com.mb.android.profile

import android.widget.CompoundButton
import app.log.LogRouter as Logger

/**
 * The type of target depends on action. An action of 0 needs a MyInfoFragment; any other value
 * needs a Chip. A mismatch throws ClassCastException.
 */
class ConsentCheckedChangeListener(private val target: Any, private val action: Int) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, checked: Boolean) {
        when(action) {
            0 -> {
                (target as MyInfoFragment).apply {
                    val viewModel = this.viewModel as MyInfoViewModel
                    Logger.log("MyInfoViewModel", "Marketing value has changed")
                    // This only marks the opt-in for a later update. No request is sent here.
                    viewModel.needToUpdateMarketingOptIn = true
                }
            }
            // Other actions were material Chip's own forwarding to its listener, merged in here;
            // Chip does that itself.
            else -> {}
        }
    }
}
