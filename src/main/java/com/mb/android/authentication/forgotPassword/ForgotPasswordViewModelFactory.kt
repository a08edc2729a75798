/*
 * Supplies viewModels with a ForgotPasswordViewModel built without arguments.
 */
package com.mb.android.authentication.forgotPassword

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ForgotPasswordViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This passes for ForgotPasswordViewModel and for its supertypes, such as ViewModel
        // itself; unrelated classes throw.
        if (!modelClass.isAssignableFrom(ForgotPasswordViewModel::class.java)) {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
        return ForgotPasswordViewModel() as T
    }
}
