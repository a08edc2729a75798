package com.mb.android.authentication.createAccount

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class CreateAccountViewModelFactory : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Accepts CreateAccountViewModel or any of its supertypes; every other class throws
        // IllegalArgumentException.
        if (modelClass.isAssignableFrom(CreateAccountViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return CreateAccountViewModel() as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
