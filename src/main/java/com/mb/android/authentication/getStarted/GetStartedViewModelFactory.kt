/*
 * Builds GetStartedViewModel with no arguments for ViewModelProvider, and throws
 * IllegalArgumentException for any requested class that is neither GetStartedViewModel nor one of
 * its supertypes.
 */
package com.mb.android.authentication.getStarted

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class GetStartedViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(GetStartedViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return GetStartedViewModel() as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
