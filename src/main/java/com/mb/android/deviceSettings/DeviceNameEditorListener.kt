/*
 * Handles the Done action on the device name field. A non-empty name is given to the device and
 * then saved through the user repository. An empty name shows an error under the field, with the
 * error text shifted right. In both cases the soft keyboard is toggled afterwards and the action
 * is reported as consumed. Any other action id returns false and changes nothing.
 */
package com.mb.android.deviceSettings

import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.lifecycle.viewModelScope
import com.mb.android.R
import com.mb.data.repositories.DeviceRepo
import com.mb.data.repositories.UserRepo
import com.mb.domain.entities.device.CreateOrUpdateDeviceUseCase
import com.mb.domain.entities.device.DeviceActionUseCase
import com.mb.domain.entities.device.DeviceParams
import kotlinx.coroutines.plus

class DeviceNameEditorListener(private val fragment: DeviceSettingsFragment) : TextView.OnEditorActionListener {
    override fun onEditorAction(textView: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Only IME_ACTION_DONE sets this to true. Returning false for any other action lets the
        // text view handle that action as usual.
        var claim = false
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            claim = true
            // The non-null assertion throws if the callback gets no text view. The binding below
            // is asserted the same way, so both must exist while the field is shown.
            val deviceNameStr: String = textView!!.text.toString()
            fragment.binding!!.apply {
                if (deviceNameStr.isNotEmpty()) {
                    val viewModel = fragment.viewModel as DeviceSettingsViewModel
                    // The connected grill takes the name, the account stores it; deviceNameInput
                    // receives the text only when that succeeds.
                    val scope = viewModel.viewModelScope + viewModel.newErrorHandler(viewModel::handleError)
                    // One scope carries the view model's error handler and runs both calls, so a
                    // failure in either goes to handleError. The error and the icon below are
                    // cleared at once, before either call finishes.
                    DeviceActionUseCase(DeviceRepo.instance).invoke(scope, Unit) { device ->
                        device?.updateDeviceName(deviceNameStr)
                        device?.let { CreateOrUpdateDeviceUseCase(UserRepo.instance).invoke(scope, DeviceParams(it)) { viewModel.deviceNameInput.postValue(deviceNameStr) } }
                    }
                    deviceNameLayout.error = null
                    editIcon.visibility = View.GONE
                } else {
                    editIcon.visibility = View.VISIBLE
                    deviceNameLayout.error = fragment.resources.getString(R.string.text_device_settings_edit_txt_error)
                    val errorTextView: TextView? = deviceNameLayout.findViewById(com.google.android.material.R.id.textinput_error)
                    val iconDimension = fragment.resources.getDimension(R.dimen.spacing_medium)
                    // Left padding is twice the medium spacing. For example, a spacing of 16 px
                    // gives 32 px before the error text.
                    errorTextView?.setPadding(2 * iconDimension.toInt(), 0, 0, 0)
                }
            }

            fragment.context?.apply {
                val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // toggleSoftInput flips the keyboard's shown state rather than only hiding it, so
                // an open keyboard, as while typing, closes.
                imm.toggleSoftInput(0, 0)
            }
        }
        return claim
    }
}
