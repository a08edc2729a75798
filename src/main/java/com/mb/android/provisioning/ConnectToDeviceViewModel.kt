/*
 * Exposes a Bluetooth-enabled flag that observers can read but only this view model can write.
 * openSettings sets it to true, and a coroutine error handler logs domain CAS errors.
 */
package com.mb.android.provisioning

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.mb.android.base.BaseViewModel
import com.mb.domain.errors.LocalizedDomainError
import kotlinx.coroutines.CoroutineExceptionHandler
import timber.log.Timber

/**
 * For connect to device step of provisioning flow
 */
class ConnectToDeviceViewModel : BaseViewModel() {

    /**
     * Starts with no value, so observers get nothing until openSettings runs.
     */
    private val _isBluetoothEnabled: MutableLiveData<Boolean> = MutableLiveData()
    val isBluetoothEnabled: LiveData<Boolean> = _isBluetoothEnabled

    /**
     * To handle error
     */
    private fun getErrorHandler(): CoroutineExceptionHandler {
        // Only CASError is logged; this handler ignores any other exception.
        return CoroutineExceptionHandler { _, exception ->
            when (exception) {
                is LocalizedDomainError.CASError -> {
                    Timber.tag("NameYourDeviceViewModel").d("Error ${exception.localizedMessage}")
                }
            }
        }
    }

    fun openSettings(){
        // Setting value directly must happen on the main thread.
        _isBluetoothEnabled.value=true
    }
}
