/*
 * Loads meat-probe temperature data and exposes it as read-only LiveData. getTemperatures runs the
 * use case on viewModelScope combined with an exception handler, and the use case's callback
 * writes each result into the private MutableLiveData that observers read through temperatures.
 */
package com.mb.android.remote

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mb.android.base.BaseViewModel
import com.mb.data.repositories.TemperaturesRepo
import com.mb.domain.entities.meatProbeTemperatures.GetMeatProbeTemperaturesUseCase
import com.mb.domain.entities.meatProbeTemperatures.Temperatures
import com.mb.domain.errors.LocalizedDomainError
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.plus
import timber.log.Timber

class RemoteSetTempViewModel : BaseViewModel() {

    companion object {
        /**
         * Falls back to the literal class name if simpleName is null.
         */
        val TAG = RemoteSetTempViewModel::class.simpleName ?: "RemoteSetTempViewModel"
    }

    private val _temperatures = MutableLiveData<Temperatures>()
    val temperatures: LiveData<Temperatures> get() = _temperatures

    private fun getErrorHandler(): CoroutineExceptionHandler {
        // Only DeviceControlError is logged; exceptions of other types reach this handler and are
        // not logged.
        return CoroutineExceptionHandler { _, exception ->
            if (exception is LocalizedDomainError.DeviceControlError) {
                Timber.tag("RemoteSetTempViewModel").d("Error ${exception.localizedMessage}")
                val error = exception as LocalizedDomainError.DeviceControlError

                // The only branch is else, so no error kind leads to any action beyond the log
                // line.
                when (error.kind) {
                    else -> {}
                }
            }
        }
    }

    fun getTemperatures() {
        // A new use case is built on each call around the shared repository instance, and the
        // result is stored with setValue, which LiveData requires to be called on the main thread.
        GetMeatProbeTemperaturesUseCase(TemperaturesRepo.instance)
            .invoke(viewModelScope + getErrorHandler(), Unit) { result ->
                _temperatures.setValue(result)
            }
    }
}
