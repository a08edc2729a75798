package com.mb.android.ui.common

import android.content.Context
import android.content.DialogInterface
import android.view.View
import com.mb.domain.entities.wifi.WifiNetwork

/**
 * The app's alert dialogs, built on [Dialog]. Buttons whose text is null are not shown.
 */
object DialogUtils {

    @JvmStatic
    fun showAlertDialog(
        context: Context,
        title: String? = null,
        message: String? = null,
        positiveText: String? = null,
        negativeText: String? = null,
        positiveListener: DialogInterface.OnClickListener? = null,
        negativeListener: DialogInterface.OnClickListener? = null
    ) = Dialog.showGenericPopup(context, title ?: "", message, positiveText, negativeText, positiveListener, negativeListener)

    /** As [showAlertDialog], with plain callbacks for the two buttons. */
    fun showMessage(
        context: Context,
        title: String?,
        message: String?,
        positiveText: String?,
        negativeText: String? = null,
        onPositive: () -> Unit = {},
        onNegative: () -> Unit = {}
    ) = showAlertDialog(context, title, message, positiveText, negativeText, { _, _ -> onPositive() }, { _, _ -> onNegative() })

    /**
     * The Wi-Fi password dialog; returns its view so the caller can read the entered password.
     * positiveAction runs only once a password has been entered.
     */
    fun showNetworkInfoDialog(
        context: Context,
        title: String,
        network: WifiNetwork,
        positiveAction: () -> Unit,
        onPositive: () -> Unit,
        onNegative: () -> Unit
    ): View = Dialog.showNetworkInformation(context, title, network, positiveAction, { _, _ -> onPositive() }, { _, _ -> onNegative() })
}
