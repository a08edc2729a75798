package com.mb.android.provisioning

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mb.android.base.BaseViewModel
import com.mb.data.repositories.DeviceRepo
import com.mb.data.repositories.StorageRepo
import com.mb.data.repositories.UserRepo
import com.mb.domain.entities.device.CreateOrUpdateDeviceUseCase
import com.mb.domain.entities.device.DeviceActionUseCase
import com.mb.domain.entities.device.GetProvisioningDeviceUseCase
import com.mb.domain.entities.device.DeviceParams
import com.mb.domain.entities.device.control.connection.ConnectionActionUseCase
import com.mb.domain.entities.user.StorageUseCase
import com.mb.domain.entities.user.UpdateDeviceUseCase
import com.mb.domain.errors.LocalizedDomainError
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.plus
import timber.log.Timber

/**
 * For name your device step of provisioning flow
 */
class NameYourDeviceViewModel : BaseViewModel() {
    /**
     * Starts as an empty string rather than null, so observers receive "" before any error.
     */
    private val _saveNameError: MutableLiveData<String?> = MutableLiveData("")
    private val saveNameError: LiveData<String?> = _saveNameError

    private val _saveNameSuccess = MutableLiveData<Boolean>()

    private val saveNameSuccess: LiveData<Boolean> = _saveNameSuccess

    /**
     * To handle error
     */
    private fun getErrorHandler(): CoroutineExceptionHandler {
        return CoroutineExceptionHandler { _, exception ->
            when (exception) {
                is LocalizedDomainError.CASError -> {
                    Timber.tag("NameYourDeviceViewModel").d("Error ${exception.localizedMessage}")
                    // Errors from the create or update call get here; the device lookup
                    // runs without this handler.
                    _saveNameError.value = exception.localizedMessage
                }
                else -> {
                    Timber.tag("NameYourDeviceViewModel").d("Error ${exception.localizedMessage}")
                    _saveNameError.value = exception.localizedMessage ?: exception.toString()
                }
            }
        }
    }

    fun getSaveNameError(): LiveData<String?> = saveNameError

    fun getSaveNameSuccess(): LiveData<Boolean> {
        return saveNameSuccess
    }

    private val connectionClient = ConnectionActionUseCase(DeviceRepo.instance, 0)

    fun disconnectBLEDevice() {
        connectionClient(viewModelScope, null)
    }

    fun nameYourDevice(name: String) {
        val useCase = GetProvisioningDeviceUseCase(DeviceRepo.instance)
        useCase.invoke(
            viewModelScope,
            Unit
        ) {
            val createOrUpdateUseCase = CreateOrUpdateDeviceUseCase(UserRepo.instance)
            val updateDeviceUseCase = UpdateDeviceUseCase(StorageRepo.instance)
            // The new name is applied before the device is sent; a null device skips both saves.
            it?.updateDeviceName(name)
            it?.let { device ->
                createOrUpdateUseCase.invoke(
                    viewModelScope + getErrorHandler(),
                    DeviceParams(device = device)
                ) {
                    // Local storage is updated only after the remote create or update succeeds.
                    // A new grill is added for the signed-in user first: an update only replaces
                    // the grills storage already holds.
                    StorageUseCase(StorageRepo.instance, 0)(viewModelScope, com.mb.domain.entities.user.DeviceParams(device)) {
                        updateDeviceUseCase.invoke(viewModelScope, UpdateDeviceUseCase.Params(device))
                    }
                    // Both values are set at once, after the registration returned, so an active
                    // observer gets true then false and the stored value ends false.
                    _saveNameSuccess.value = true
                    _saveNameSuccess.value = false
                }
            }
        }
    }
}
