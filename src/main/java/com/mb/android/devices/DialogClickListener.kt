/*
 * Saves the user's consent when a dialog button is pressed: which 0 saves true and any other value
 * saves false; the pressed button index is ignored.
 */
package com.mb.android.devices

import android.content.DialogInterface

class DialogClickListener(private val fragment: DevicesFragment, private val which: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, button: Int) {
        when (which) {
            0 -> (fragment.viewModel as DevicesViewModel).saveUserConsent(true)
            else -> (fragment.viewModel as DevicesViewModel).saveUserConsent(false)
        }
    }
}
