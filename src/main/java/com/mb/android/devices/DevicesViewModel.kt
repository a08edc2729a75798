package com.mb.android.devices

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.log.LogRouter
import app.util2.EventFlag
import com.mb.android.base.BaseViewModel
import com.mb.data.repositories.ProductRepo
import com.mb.data.repositories.StorageRepo
import com.mb.data.repositories.UserRepo
import com.mb.domain.entities.device.Device
import com.mb.domain.entities.device.DeviceUseCase
import com.mb.domain.entities.device.internalElements.SmokerDevice
import com.mb.domain.entities.products.ProductUseCases
import com.mb.domain.entities.products.RefreshCacheParams
import com.mb.domain.entities.user.AppSettingsEntity
import com.mb.domain.entities.user.StringSuspendAction
import com.mb.domain.entities.user.GetAppSettingsUseCase
import com.mb.domain.entities.user.StorageActions
import com.mb.domain.entities.user.StorageUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

/**
 * The devices tab: the current user's paired devices from storage, each with its status, followed
 * by the add-device card.
 */
class DevicesViewModel : BaseViewModel() {
    private val mutableDevices = MutableLiveData<List<DeviceEntry>>()
    val devices: LiveData<List<DeviceEntry>> = mutableDevices

    /** Raised once, when the consent prompt is due. */
    val showConsent = EventFlag<Boolean>()

    /** Kind 2: replaces the stored devices with the account's paired devices. */
    val syncDevicesUseCase = DeviceUseCase(UserRepo.instance, StorageRepo.instance as StorageActions)
    private val devicesUseCase = StorageUseCase(StorageRepo.instance, 10)
    private val appSettingsUseCase = GetAppSettingsUseCase(StorageRepo.instance)
    /** Kind 1: the catalogue's products (cached for a week); storage lists only devices whose model it holds. */
    private val productsUseCase = ProductUseCases(ProductRepo.instance as StringSuspendAction, StorageRepo.instance)

    fun handleError(e: Throwable) {
        LogRouter.log("DevicesViewModel", "Error ${e.localizedMessage}")
        mutableLoading.postValue(false)
    }

    fun loadDevices() {
        productsUseCase(viewModelScope + newErrorHandler(::handleError), RefreshCacheParams()) { listDevices() }
    }

    private fun listDevices() {
        devicesUseCase(viewModelScope + newErrorHandler(::handleError), Unit) { result ->
            val entries = ArrayList<DeviceEntry>()
            (result as List<*>).forEach { entries.add(DeviceWithStatus(it as Device, (it as SmokerDevice).getStatus())) }
            entries.add(DeviceSingleton.instance)
            mutableDevices.value = entries
            mutableLoading.value = false
        }
    }

    fun onDevicesSynced(result: Any?) {
        loadDevices()
    }

    /** Asks for marketing consent once per install, while a user is signed in. */
    fun checkUserConsent() {
        appSettingsUseCase(viewModelScope + newErrorHandler(::handleError), GetAppSettingsUseCase.Params()) { settings: AppSettingsEntity? ->
            if (settings?.hasShownMarketingUserConsent == false) showConsent.setValue(true)
        }
    }

    fun saveUserConsent(accepted: Boolean) {
        saveAppSettings(AppSettingsEntity(hasShownMarketingUserConsent = true))
        logEvent("user_consent", Bundle().apply { putBoolean("marketing_accepted", accepted) })
        // Room is written off the main thread
        viewModelScope.launch(Dispatchers.IO + newErrorHandler(::handleError)) {
            StorageRepo.instance.getCurrentUser()?.copy(marketingAccepted = accepted)?.let {
                StorageRepo.instance.updateUser(it)
                UserRepo.instance.updateUser(it, false)
            }
        }
    }
}
