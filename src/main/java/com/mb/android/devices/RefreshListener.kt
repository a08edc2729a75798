/*
 * Handles a swipe-to-refresh on the devices screen. When AppGlobals.loggedIn is false it starts a
 * device sync, and the result goes to onDevicesSynced; otherwise it only turns off the refresh
 * spinner.
 */
package com.mb.android.devices

import androidx.lifecycle.viewModelScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.mb.domain.architecture.AppGlobals

import kotlinx.coroutines.plus

class RefreshListener(private val fragment: DevicesFragment) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        with(fragment) {
            if (!AppGlobals.loggedIn) {
                val model = viewModel as DevicesViewModel
                // Adding the model's error handler to its scope routes failures from the sync use
                // case to handleError.
                val scope = model.viewModelScope + model.newErrorHandler(model::handleError)
                model.syncDevicesUseCase(scope, Unit) { result -> model.onDevicesSynced(result) }
            } else
                (binding!!.swipeContainer as SwipeRefreshLayout).isRefreshing = false
        }
    }

}
