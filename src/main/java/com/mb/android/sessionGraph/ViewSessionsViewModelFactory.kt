/*
 * Builds ViewSessionsViewModel with a fixed address and one Dependencies instance made with the
 * factory, so every view model this factory creates shares those dependencies.
 */
package com.mb.android.sessionGraph

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ViewSessionsViewModelFactory(private val address: String?) : ViewModelProvider.Factory {

    private val dependencies = Dependencies()

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when {
            // Any other requested class goes to the default Factory.create; the unchecked cast
            // matches the class check above.
            modelClass.isAssignableFrom(ViewSessionsViewModel::class.java) -> {
                ViewSessionsViewModel(address, dependencies) as T
            }
            else -> super.create(modelClass)
        }
    }

}
