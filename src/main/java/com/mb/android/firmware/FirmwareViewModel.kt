/*
 * Tracks a connected smoker's firmware update state for the UI and starts updates.
 * validateFirmwareUpdateState reads the device's first CloudControlCapability and turns its state
 * code into posts on checkingUpdates and updateAvailable, while also setting the shared helper's
 * checkedForUpdate flag. startUpdate clears the device's pending-update flag, saves the device,
 * and sends the apply-update command, all on the helper's scope with exceptions dropped. The two
 * storage lookups run on viewModelScope with errors routed to handleError; one feeds navigation,
 * the other hands its result to the RemoteViewModel2 side of this same instance.
 */
package com.mb.android.firmware

import com.mb.data.repositories.StorageRepo
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mb.android.base.BaseViewModel
import com.mb.android.base.FirmwareUpdateHelper
import com.mb.android.remote.RemoteViewModel2
import com.mb.domain.entities.analytics.AnalyticsTarget
import com.mb.domain.entities.device.DeviceCallbacks
import com.mb.domain.entities.device.control.state.UpdateState
import com.mb.domain.entities.device.internalElements.SmokerDevice
import com.mb.domain.entities.user.AppSettingsEntity
import com.mb.domain.entities.user.CheckParams
import com.mb.domain.entities.user.DeviceParams2
import com.mb.domain.entities.user.StorageUseCase
import com.mb.domain.errors.LocalizedDomainError
import com.mb.domain.notifier.NotifierType
import com.mb.domain.entities.device.internalElements.capabilities.CloudControlCapability
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.plus
import app.log.LogRouter as Logger
import com.mb.domain.entities.device.internalElements.commands.control.UpdateTriggerCommand
import com.mb.domain.entities.device.internalElements.commands.SendCommandUseCase

open class FirmwareViewModel: BaseViewModel() {
    companion object {
        val TAG: String = FirmwareViewModel::class.simpleName ?: "FirmwareViewModel"
    }

    private val _updateAvailable = MutableLiveData<Boolean>()
    /**
     * Same instance as _updateAvailable, so values posted by validateFirmwareUpdateState are what
     * observers of this property receive.
     */
    val updateAvailable: MutableLiveData<Boolean> = _updateAvailable

    /**
     * Posted true only while the device reports the checking code, and false when an available or
     * not-available code arrives.
     */
    val checkingUpdates = MutableLiveData<Boolean>()

    private val _navigation = MutableLiveData<Boolean>()
    val navigation: MutableLiveData<Boolean> = _navigation

    /**
     * Shared by startUpdate, which uses its repository and scope, and by
     * validateFirmwareUpdateState, which writes its checkedForUpdate flag.
     */
    private val updateHelper = FirmwareUpdateHelper(viewModelScope)

    fun startUpdate() {
        logEvent("firmware_update", Bundle(), AnalyticsTarget.GA)
        // Loading is cleared up front, before the storage and command use cases are launched.
        mutableLoading.postValue(false)
        val helper = updateHelper
        val deviceRepository = helper.repository
        val device = deviceRepository.getConnectedDevice()
        val deviceUseCase = StorageUseCase(StorageRepo.instance, 3)
        // Only a connected device gets its hasFirmwareUpdate flag cleared and saved; the cast
        // throws ClassCastException if the device is not a SmokerDevice.
        if (device != null) {
            (device as SmokerDevice).hasFirmwareUpdate = false
            // The empty CoroutineExceptionHandler means a failure of this save is dropped instead
            // of crashing the scope.
            deviceUseCase.invoke(helper.scope + CoroutineExceptionHandler { _, _ -> }, DeviceParams2(device))
        }
        // The apply-update command is sent whether or not a device was found above, and its
        // failure is likewise dropped by the empty handler.
        SendCommandUseCase(deviceRepository).invoke(
            helper.scope + CoroutineExceptionHandler { _, _ -> },
            UpdateTriggerCommand(UpdateTriggerCommand.APPLY_UPDATE)
        )
    }

    /**
     * Only DeviceControlError is logged; any other Throwable reaching this handler is ignored.
     */
    private fun handleError(e: Throwable) {
        if (e is LocalizedDomainError.DeviceControlError) {
            val localizedMessage = e.localizedMessage
            Logger.log(TAG, "Error $localizedMessage")
        }
    }

    /**
     * Example: a code equal to UPDATE_AVAILABLE sets checkedForUpdate false and posts
     * checkingUpdates false and updateAvailable true; a CHECKING_FOR_UPDATE code sets
     * checkedForUpdate true, posts checkingUpdates true and leaves updateAvailable unchanged.
     */
    fun validateFirmwareUpdateState(device: DeviceCallbacks) {
        val onUpdateStatus = fun(
            status: Int,
            flag: Boolean
        ) {
            // Posted for every recognized code before the branch below, so the checking indicator
            // turns off as soon as a final code arrives.
            checkingUpdates.postValue(status == UpdateState.CHECKING_FOR_UPDATE.code)
            when (status) {
                UpdateState.UPDATE_AVAILABLE.code,
                UpdateState.NO_UPDATE_AVAILABLE.code -> {
                    // flag is true for UPDATE_AVAILABLE and false for NO_UPDATE_AVAILABLE, as
                    // passed by the callers below.
                    _updateAvailable.postValue(flag)
                }
                UpdateState.CHECKING_FOR_UPDATE.code -> {
                    // Do nothing
                }
            }
        }
        val helper = updateHelper
        Logger.log("FirmwareUpdateHelper", "validateFirmwareUpdateState", NotifierType.SYSTEM_ONLY)
        // The first cloud-control capability of the device carries the current update state code
        val firmwareElement = (device as SmokerDevice).capabilities.toMutableList()
            .filterIsInstance<CloudControlCapability>()
            .firstOrNull()
        // With no CloudControlCapability, or with a code outside the three below, nothing is posted and
        // isCheckingForUpdate keeps its previous value.
        val state = firmwareElement?.updateState
        when (state) {
            UpdateState.UPDATE_AVAILABLE.code -> {
                helper.checkedForUpdate = false
                Logger.log("FirmwareUpdateHelper", "firmware available", NotifierType.EXTERNAL)
                onUpdateStatus(UpdateState.UPDATE_AVAILABLE.code, true)
            }
            UpdateState.NO_UPDATE_AVAILABLE.code -> {
                helper.checkedForUpdate = false
                Logger.log("FirmwareUpdateHelper", "firmware update not available", NotifierType.EXTERNAL)
                onUpdateStatus(UpdateState.NO_UPDATE_AVAILABLE.code, false)
            }
            UpdateState.CHECKING_FOR_UPDATE.code -> {
                // checkedForUpdate is true only during the checking state; both final codes reset
                // it to false.
                helper.checkedForUpdate = true
                Logger.log("FirmwareUpdateHelper", "firmware checking", NotifierType.SYSTEM_ONLY)
                onUpdateStatus(UpdateState.CHECKING_FOR_UPDATE.code, false)
            }
        }
    }

    /** With automatic updates allowed for this grill, the sheet goes straight to updating. */
    fun checkHasAutomaticFirmwareUpdates(address: String) {
        // A null result or a false allowAutomaticUpdates both yield false; the value is set with
        // setValue, which LiveData only allows on the main thread.
        StorageUseCase(StorageRepo.instance, 5).invoke(viewModelScope + newErrorHandler(::handleError), CheckParams(address)) {
            _navigation.value = (it as AppSettingsEntity?)?.allowAutomaticUpdates == true
        }
    }

    /**
     * The stored result is passed unchanged to onOncePerSessionCheck, and lookup errors go to
     * handleError.
     */
    fun getOncePerSessionCheck(address: String) {
        val useCase = StorageUseCase(StorageRepo.instance, 5)
        val scope = viewModelScope + newErrorHandler(::handleError)
        val params = CheckParams(null)
        // This instance must also be a RemoteViewModel2, or the cast throws ClassCastException.
        val remoteViewModel = this as RemoteViewModel2
        useCase.invoke(
            scope,
            params,
            { result ->
                remoteViewModel.onOncePerSessionCheck(result)
            }
        )
    }
}
