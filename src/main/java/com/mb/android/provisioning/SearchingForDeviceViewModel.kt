/*
 * Scans for a BLE device, connects to the first one reported as found, and turns failures into
 * LiveData messages for the screen. searchForDevice builds one coroutine scope whose error handler
 * sends every failure to the companion's handleError. It then registers a one-time observer on the
 * device connection state and starts discovery. The observer removes itself on the first
 * SCAN_DEVICE_FOUND that carries a device and starts the connection with the stored products.
 * handleError writes into the same view model's LiveData fields and cancels the connection for
 * both failure kinds it handles by name.
 */
package com.mb.android.provisioning

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mb.android.R
import com.mb.android.base.BaseViewModel
import com.mb.data.repositories.DeviceRepo
import com.mb.data.repositories.ProductRepo
import com.mb.data.repositories.StorageRepo
import com.mb.domain.architecture.ObserverRegistration
import com.mb.domain.entities.device.control.connection.BLEDeviceConnectionUseCase
import com.mb.domain.entities.device.control.connection.Params
import com.mb.domain.entities.device.control.discovery.DeviceDiscoveryUseCase
import com.mb.domain.entities.device.control.state.DeviceConnectionState
import com.mb.domain.entities.device.control.state.DeviceConnectionStateEntity
import com.mb.domain.entities.products.ProductUseCases
import com.mb.domain.errors.DeviceControlErrorKind
import com.mb.domain.errors.LocalizedDomainError
import com.mb.domain.notifier.NotifierType
import app.log.LogRouter
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

class SearchingForDeviceViewModel : BaseViewModel() {

    /**
     * Stays false until the connection use case calls back; nothing in this class sets it back to
     * false.
     */
    val isSearching: MutableLiveData<Boolean> = MutableLiveData(false)
    val searching: LiveData<Boolean> = isSearching

    /**
     * Holds one-shot messages: handleError sets the text and then resets it straight away, so it
     * reads "" between errors.
     */
    val errorMessage: MutableLiveData<String> = MutableLiveData("")
    val errorMessageLive: LiveData<String> = errorMessage

    /**
     * Null until the first connection failure; once set it is not cleared here, unlike
     * errorMessage.
     */
    val deviceErrorMessage: MutableLiveData<String?> = MutableLiveData()
    val deviceErrorMessageLive: LiveData<String?> = deviceErrorMessage

    val incompatibleDeviceMessage: MutableLiveData<String?> = MutableLiveData()
    val incompatibleDeviceMessageLive: LiveData<String?> = incompatibleDeviceMessage

    val discovery = DeviceDiscoveryUseCase(DeviceRepo.instance)
    val connection = BLEDeviceConnectionUseCase(DeviceRepo.instance)
    val products = ProductUseCases(ProductRepo.instance, StorageRepo.instance)

    /**
     * Scans for a grill and connects to the first one found, checked against the stored products;
     * searching turns true once it is connected.
     */
    fun searchForDevice() {
        // Discovery, the connection and the launched coroutine all share this one scope, so an
        // exception from any of them reaches handleError with this view model.
        val scope = viewModelScope + newErrorHandler { handleError(this, it) }
        val states = DeviceConnectionStateEntity(DeviceRepo.instance)
        // The observer is registered before discovery starts so that a found state raised by the
        // scan has a listener; the same name string is used to remove it below.
        states.observe(ObserverRegistration("SearchingForDeviceViewModel") { snapshot, _ ->
            val found = (snapshot as DeviceConnectionStateEntity).device
            if (snapshot.deviceState == DeviceConnectionState.SCAN_DEVICE_FOUND && found != null) {
                // Removing the observer on the first match means later found events cannot start a
                // second connection; a found state with a null device leaves it registered.
                states.removeObserver(null, "SearchingForDeviceViewModel")
                scope.launch {
                    // Only the callback flips isSearching to true, so the flag follows the
                    // connection use case reporting back rather than the launch itself.
                    connection(scope, Params(found, StorageRepo.instance.getProducts())) { isSearching.value = true }
                }
            }
        }, false)
        discovery(scope, Unit)
    }

    companion object {
        // LocalizedDomainError.DeviceControlError is handled by kind; any other Throwable is
        // logged and posted through errorMessage. The `.value` writes use LiveData.setValue, so this
        // must run on the main thread.
        fun handleError(viewModel: SearchingForDeviceViewModel, e: Throwable) {
            if (e is LocalizedDomainError.DeviceControlError) {
                LogRouter.log("SearchingForDeviceViewModel", "Error " + e.localizedMessage)
                when (e.kind) {
                    DeviceControlErrorKind.connectionFailed -> {
                        viewModel.connection.cancel()
                        viewModel.deviceErrorMessage.value =
                            com.google.android.gms.measurement.internal.AppContext.context().getString(R.string.ScanErrorTryAgain)
                    }
                    DeviceControlErrorKind.tryingToConnectToIncompatibleDevice -> {
                        LogRouter.log(
                            "SearchingForDeviceViewModel",
                            "attempting to connect to an incompatible device",
                            NotifierType.EXTERNAL
                        )
                        // The connection is cancelled before the message is chosen. If AppContext.brand()
                        // matches neither value below, the connection is still cancelled but
                        // incompatibleDeviceMessage is left unchanged.
                        viewModel.connection.cancel()
                        if (com.google.android.gms.measurement.internal.AppContext.brand() == "masterbuilt") {
                            viewModel.incompatibleDeviceMessage.value = com.google.android.gms.measurement.internal.AppContext.context().getString(R.string.incompatibleDevice)
                        } else if (com.google.android.gms.measurement.internal.AppContext.brand() == "kamadojoe") {
                            viewModel.incompatibleDeviceMessage.value = com.google.android.gms.measurement.internal.AppContext.context().getString(R.string.incompatibleDevicekj)
                        }
                    }
                    else -> {
                        // Setting the message and then "" lets active observers react once, while
                        // an observer that attaches later sees only the empty string; the same
                        // message can therefore fire again on the next error.
                        viewModel.errorMessage.value = e.localizedMessage
                        viewModel.errorMessage.value = ""
                        LogRouter.log("SearchingForDeviceViewModel", "Error ${e.localizedMessage}", NotifierType.EXTERNAL, e)
                    }
                }

            } else {
                // e as? Exception passes null to the logger when the Throwable is an Error rather
                // than an Exception.
                LogRouter.log("SearchingForDeviceViewModel", "Error ${e.localizedMessage}", NotifierType.EXTERNAL, e as? Exception)
                // Falls back to toString() when there is no localized message; a bare
                // RuntimeException() gives "java.lang.RuntimeException".
                viewModel.errorMessage.value = e.localizedMessage ?: e.toString()
                viewModel.errorMessage.value = ""
            }
        }
    }

}
