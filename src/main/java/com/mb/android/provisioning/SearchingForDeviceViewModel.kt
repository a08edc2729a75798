package com.mb.android.provisioning

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.mb.android.R
import com.mb.android.base.BaseViewModel
import com.mb.data.repositories.DeviceRepo
import com.mb.data.repositories.ProductRepo
import com.mb.data.repositories.StorageRepo
import com.mb.domain.entities.device.control.connection.BleDeviceConnectionUseCase
import com.mb.domain.entities.device.control.discovery.DeviceDiscoveryUseCase
import com.mb.domain.entities.products.ProductUseCases
import com.mb.domain.errors.LocalizedDomainError
import com.mb.domain.notifier.NotifierType
import app.log.LogRouter

class SearchingForDeviceViewModel : BaseViewModel() {

    /**
     * Each state is held as a MutableLiveData paired with a read-only LiveData view of the same
     * object, so observers read what this class writes.
     */
    val isSearching: MutableLiveData<Boolean> = MutableLiveData(false)
    val searching: LiveData<Boolean> = isSearching

    val errorMessage: MutableLiveData<String> = MutableLiveData("")
    val errorMessageLive: LiveData<String> = errorMessage

    val deviceErrorMessage: MutableLiveData<String?> = MutableLiveData()
    val deviceErrorMessageLive: LiveData<String?> = deviceErrorMessage

    val incompatibleDeviceMessage: MutableLiveData<String?> = MutableLiveData()
    val incompatibleDeviceMessageLive: LiveData<String?> = incompatibleDeviceMessage

    val discovery = DeviceDiscoveryUseCase(DeviceRepo.instance)
    val connection = BleDeviceConnectionUseCase(DeviceRepo.instance)
    val products = ProductUseCases(ProductRepo.instance, StorageRepo.instance)

    companion object {
        // Only LocalizedDomainError.DeviceControlError is handled; any other Throwable returns
        // without logging or updating state. The `.value` writes use LiveData.setValue, so this
        // must run on the main thread.
        fun handleError(viewModel: SearchingForDeviceViewModel, e: Throwable) {
            if (e is LocalizedDomainError.DeviceControlError) {
                androidx.compose.ui.platform.i_2.y("Error ", e.localizedMessage, "SearchingForDeviceViewModel", null, 12)
                when (e.kind) {
                    LocalizedDomainError.DeviceControlError.Kind.CONNECTION_FAILURE -> {
                        // The pending connection is cancelled before the retry message is posted,
                        // so the prompt isn't shown while an attempt is still running.
                        viewModel.connection.cancel()
                        viewModel.deviceErrorMessage.value =
                            com.google.android.gms.measurement.internal.x.b().getString(R.string.ScanErrorTryAgain)
                    }
                    LocalizedDomainError.DeviceControlError.Kind.INVALID_PRODUCT -> {
                        LogRouter.log(
                            "SearchingForDeviceViewModel",
                            "attempting to connect to an incompatible device",
                            NotifierType.EXTERNAL
                        )
                        // The connection is cancelled before the message is chosen. If x.c()
                        // matches neither value below, the connection is still cancelled but
                        // incompatibleDeviceMessage is left unchanged.
                        viewModel.connection.cancel()
                        if (com.google.android.gms.measurement.internal.x.c() == "masterbuilt") {
                            viewModel.incompatibleDeviceMessage.value = com.google.android.gms.measurement.internal.x.b().getString(R.string.incompatibleDevice)
                        } else if (com.google.android.gms.measurement.internal.x.c() == "kamadojoe") {
                            viewModel.incompatibleDeviceMessage.value = com.google.android.gms.measurement.internal.x.b().getString(R.string.incompatibleDevicekj)
                        }
                    }
                    else -> {
                        // setValue notifies active observers at once, so they see the message and
                        // then the empty string. The reset keeps an observer that attaches later
                        // from receiving the old message.
                        viewModel.errorMessage.value = e.localizedMessage
                        viewModel.errorMessage.value = ""
                        LogRouter.log("SearchingForDeviceViewModel", "Error ${e.localizedMessage}", NotifierType.EXTERNAL, e)
                    }
                }

            }
        }
    }

}
