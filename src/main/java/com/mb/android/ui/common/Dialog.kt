/*
 * Wraps an AlertDialog that is built once from the constructor values, plus two factory calls that
 * create and show it. showNetworkInformation inflates a password form, shows the dialog, then
 * installs a validating positive-button handler. showGenericPopup just shows a titled message with
 * optional buttons. show must run before the button handler is replaced, because the buttons exist
 * only once the dialog is shown.
 */
package com.mb.android.ui.common

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.google.android.material.textfield.TextInputLayout
import com.mb.android.R
import com.mb.domain.entities.wifi.WifiNetwork

class Dialog(
    var context: Context,
    var title: String? = null,
    var message: String? = null,
    var view: View? = null,
    var width: Int = ViewGroup.LayoutParams.MATCH_PARENT,
    var height: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
    var neutralButtonText: String? = null,
    var positiveButtonText: String? = null,
    var negativeButtonText: String? = null,
    var neutralClickListener: DialogInterface.OnClickListener? = null,
    var positiveClickListener: DialogInterface.OnClickListener? = null,
    var negativeClickListener: DialogInterface.OnClickListener? = null
) {
    /**
     * Built in init from the constructor values; reassigning the var properties later does not
     * rebuild it.
     */
    var alertDialog: AlertDialog

    init {
        alertDialog = AlertDialog.Builder(context, R.style.DialogTheme)
            .run {
                setTitle(title)
                setMessage(message)
                view?.let { setView(it) }

                // A button whose text is null is not shown, so callers get only the buttons they
                // give text for.
                setNeutralButton(neutralButtonText, neutralClickListener)
                setPositiveButton(positiveButtonText, positiveClickListener)
                setNegativeButton(negativeButtonText, negativeClickListener)

                create()
            }
    }

    private fun show() {
        alertDialog.show()
        // Sized after show(), once the window holds the dialog's content; the defaults are full
        // width and wrapped height.
        alertDialog.window?.setLayout(width, height)
    }

    /**
     * Must follow show(), because getButton returns null until the dialog is shown. The new
     * listener replaces the button's default one, so the dialog stays open while validate returns
     * false; on true, positiveAction runs before dismissal.
     */
    private fun validateListener(validate: () -> Boolean, positiveAction: () -> Unit) {
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            if(validate()) {
                positiveAction()
                alertDialog.dismiss()
            }
        }
    }


    companion object {
        fun showNetworkInformation(
            context: Context,
            title: String,
            wifiNetwork: WifiNetwork,
            positiveAction: () -> Unit,
            positiveClickListener: DialogInterface.OnClickListener,
            negativeClickListener: DialogInterface.OnClickListener
        ): View {
            // Inflated with no parent; the dialog becomes its parent when shown, which is why its
            // layout params are set only afterwards.
            val view = LayoutInflater.from(context).inflate(R.layout.dialog_network_information, null, false)
            val passwordTextInputLayout = view.requireViewById<TextInputLayout>(R.id.wrapper_dialog_network_password)
            val passwordEditText = view.requireViewById<EditText>(R.id.et_dialog_network_password)
            val underline = view.requireViewById<View>(R.id.underline)
            passwordEditText.isSingleLine = true
            passwordEditText.imeOptions = EditorInfo.IME_ACTION_DONE
            var message = context.resources.getString(R.string.onboarding_pairing_wifi_network_info_message)
            // The SSID is wrapped in double quotes before substitution, so Home becomes "Home"; a
            // newline and a space are then appended to the message.
            message = String.format(message, "\u0022${wifiNetwork.ssid}\u0022") + "\n "
            val okText = context.resources.getString(R.string.ok)
            val cancelText = context.resources.getString(R.string.cancel)

            val dialog = Dialog(
                context = context,
                title = title,
                view = view,
                message = message,
                positiveButtonText = okText,
                negativeButtonText = cancelText,
                positiveClickListener = positiveClickListener,
                negativeClickListener = negativeClickListener
            )
            dialog.show()

            dialog.validateListener(
                validate = {
                    if(passwordEditText.text.isNotEmpty()) true
                    else{
                        // Empty password: hide the underline, show the error text and return false
                        // so the dialog stays open.
                        underline.visibility = View.INVISIBLE
                        passwordTextInputLayout.isErrorEnabled = true
                        passwordTextInputLayout.error = context.resources.getString(R.string.onboarding_empty_password_wifi_pairing)
                        false
                    }
                },
                positiveAction = positiveAction
            )

            // Null-safe because layout params exist only once the view is attached; here they are
            // stretched to fill the dialog.
            val layoutParams = dialog.view?.layoutParams
            layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT

            dialog.view?.layoutParams = layoutParams
            // Returned so the caller can read the password field after the user confirms.
            return view
        }

        /**
         * Shows a dialog with a title and an optional message and buttons; there is no input
         * validation, so either button dismisses it as usual.
         */
        fun showGenericPopup(
            context: Context,
            title: String,
            message: String? = null,
            positiveButtonText: String? = null,
            negativeButtonText: String? = null,
            positiveClickListener: DialogInterface.OnClickListener? = null,
            negativeClickListener: DialogInterface.OnClickListener? = null
        ){
            val dialog = Dialog(
                context = context,
                title = title,
                message = message,
                positiveButtonText = positiveButtonText,
                negativeButtonText = negativeButtonText,
                positiveClickListener = positiveClickListener,
                negativeClickListener = negativeClickListener
            )
            dialog.show()
        }
    }

}
