/*
 * Builds SignInViewModel for a ViewModelProvider and throws IllegalArgumentException for any class
 * it cannot be assigned to, which is what keeps the unchecked cast valid.
 */
package com.mb.android.authentication.signin

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class SignInViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when {
            modelClass.isAssignableFrom(SignInViewModel::class.java) -> {
                SignInViewModel() as T
            }
            else -> {
                throw IllegalArgumentException("Unknown ViewModel class")
            }
        }
    }
}
