/*
 * Confirms account deletion from a dialog: the button pressed is not checked, and
 * enableNotifications is carried into the DeleteUserRequest.
 */
package com.mb.android.profile

import android.content.DialogInterface
import androidx.lifecycle.viewModelScope
import com.mb.domain.entities.analytics.AnalyticsTarget
import com.mb.domain.entities.user.DeleteUserRequest
import kotlinx.coroutines.plus

class DeleteAccountClickListener(private val fragment: MyInfoFragment, private val enableNotifications: Boolean) : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface?, which: Int) {
        fragment.apply {
            val viewModel = this.viewModel as MyInfoViewModel
            viewModel.logEvent("profile_delete_account", analyticsTarget = AnalyticsTarget.GA)
            // The use case runs on the view model's scope, with failures routed to
            // handleUserInfoError and a successful result handed to onUserDeleted.
            val scope = viewModel.viewModelScope + viewModel.newErrorHandler(viewModel::handleUserInfoError)
            val params = DeleteUserRequest(enableNotifications)
            viewModel.deleteUserUseCase.invoke(scope, params) { result ->
                viewModel.onUserDeleted(result)
            }
        }
    }
}
