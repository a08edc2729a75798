/*
 * Handles a connection error flag for the remote screen. When the flag is true and the fragment is
 * attached, it shows the empty state view and an alert dialog. The dialog's two buttons use
 * RemoteDialogListener instances built with codes 0 and 2.
 */
package com.mb.android.remote

import android.view.View
import app.log.LogRouter
import com.mb.android.R
import com.mb.android.ui.common.DialogUtils
import kotlin.jvm.internal.Lambda

internal class ConnectionErrorObserver(
    private val fragment: RemoteFragment,
) : Lambda<Any>(1), (Any?) -> Any {

    override fun invoke(value: Any?): Any {
        val connectionError = value as Boolean?
        LogRouter.log("RemoteFragment", "error connecting $connectionError")
        // The value must be non-null for the !! to pass. The isAdded check stops resources from
        // being read while the fragment is detached. A false flag leaves the empty state view
        // unchanged.
        if (connectionError!! && fragment.isAdded) {
            fragment.binding!!.emptyStateView.visibility = View.VISIBLE

            fragment.context?.let {
                DialogUtils.showAlertDialog(
                    it,
                    fragment.resources.getString(R.string.error_occurred_title),
                    fragment.resources.getString(R.string.lost_connection_message),
                    fragment.resources.getString(R.string.try_again),
                    fragment.resources.getString(R.string.cancel),
                    RemoteDialogListener(fragment, 0),
                    RemoteDialogListener(fragment, 2)
                )
            }
        }
        return Unit
    }
}
