/*
 * Runs start-up authentication as a chain of callbacks: a system cache step, then a user cache
 * step, then a user sync, after which navigation is set to whether UserRepo holds an account.
 * Errors from the user steps go to handleError, which either retries the chain from the user cache
 * or runs a user step and posts false. handleVisibilityChanged ties the connected device's
 * subscription state and a unique WorkManager job to whether the app is shown. onCleared resets
 * the session firmware check flag before the base class cleans up.
 */
package com.mb.android.authentication.mainActivity

import com.mb.data.repositories.UserRepo
import com.mb.data.repositories.StorageRepo
import com.mb.data.repositories.DeviceRepo
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.google.android.gms.measurement.internal.AppContext
import com.mb.android.base.BaseViewModel
import com.mb.domain.architecture.AppGlobals
import com.mb.domain.entities.device.internalElements.SmokerDevice
import com.mb.domain.entities.user.AppSettingsEntity
import com.mb.domain.entities.user.PopulateCacheUseCase
import com.mb.domain.entities.user.ServerSettingsParams
import com.mb.domain.entities.user.StorageUseCase
import com.mb.domain.entities.user.UserSyncUseCase
import com.mb.domain.entities.user.UserUseCase
import com.mb.domain.errors.CASErrorKind
import com.mb.domain.errors.LocalizedDomainError
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.plus
import app.log.LogRouter
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.mb.data.datasources.aws.connection.AWSMQTTSubscriptionService
import com.mb.domain.entities.device.internalElements.capabilities.BluetoothCommunicationCapability
import util.ThingNameUtil

/**
 * Drives start-up authentication and device reconnects. navigation tells MainActivity whether an
 * account is signed in.
 */
class MainViewModel : BaseViewModel() {

    /**
     * Backing value for navigation; it is written only when the user sync completes or when an
     * unauthorized or forbidden error is handled.
     */
    private val mutableNavigation = MutableLiveData<Boolean>()

    val navigation: LiveData<Boolean> = mutableNavigation

    /**
     * Converts the signedOut flow into LiveData that the activity can observe.
     */
    val logoutState: LiveData<Boolean> = signedOut.asLiveData()

    val deviceRepository = DeviceRepo.instance

    init {
        // Make sure the storage repository is created
        StorageRepo.instance
    }

    private fun isUserLoggedIn() {
        // Errors here go to handleError, so a connection or server failure comes back to this
        // method through the storage retry.
        PopulateCacheUseCase.User(UserRepo.instance).invoke(
            viewModelScope + newErrorHandler(::handleError),
            Unit
        ) {
            saveUserToDb()
        }
    }

    private fun saveUserToDb() {
        UserSyncUseCase(
            UserRepo.instance,
            StorageRepo.instance
        ).invoke(
            viewModelScope + newErrorHandler(::handleError),
            Unit
        ) {
            // True when an account exists after the sync, and false when getAccount returns null.
            mutableNavigation.value = UserRepo.instance.getAccount() != null
        }
    }

    /**
     * Entry point of the chain: storage cache, user cache, user sync, then the signed-in flag. This
     * first step gets no handleError handler.
     */
    fun authenticateUser() {
        LogRouter.logWithDefaultType("MainViewModel", "authenticateUser")
        PopulateCacheUseCase.System(
            StorageRepo.instance
        ).invoke(viewModelScope, Unit) {
            isUserLoggedIn()
        }
    }

    fun fetchFcmToken() {
        // Runs in GlobalScope, so the request is not cancelled when this view model is cleared;
        // the completion callback does nothing.
        UserUseCase(
            UserRepo.instance, 1
        ).invoke(GlobalScope + newErrorHandler(::handleError), Unit) { }
    }

    fun handleError(error: Throwable) {
        // Only CASError is handled; any other throwable is dropped without even being logged.
        when (error) {
            is LocalizedDomainError.CASError -> {
                LogRouter.logWithDefaultType(
                    "MainViewModel", "Error " + error.localizedMessage
                )
                when (error.kind) {
                    // Network and server failures retry: the storage step's completion calls
                    // isUserLoggedIn again, so the user cache and sync run once more after each
                    // such error.
                    CASErrorKind.connectionError,
                    CASErrorKind.serverError,
                    CASErrorKind.connectionTimeout,
                    CASErrorKind.internalServerError -> {
                        StorageRepo.instance.let {
                            StorageUseCase(
                                storageRepo = it, 4
                            ).invoke(viewModelScope, Unit) {
                                isUserLoggedIn()
                            }
                        }
                    }
                    // Rejected credentials end the session: the user step runs, and its completion
                    // posts false so MainActivity treats the user as signed out.
                    CASErrorKind.unauthorizedResponse,
                    CASErrorKind.forbiddenRequest -> {
                        UserRepo.instance.let {
                            // This step's own errors also go back to handleError.
                            UserUseCase(it, 3).invoke(viewModelScope + newErrorHandler(::handleError), Unit) {
                                mutableNavigation.value = false
                            }
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    /*
    * Reconnects to the device when the app becomes visible with a network
    * connection and releases it when the app is hidden
    * */
    fun handleVisibilityChanged(isVisible: Boolean) {
        // The state name is used only in the log line below, and it is null when the repository
        // reports no state.
        val smokerDeviceState = deviceRepository.getConnectionState()?.name
        val context = AppGlobals.application
        LogRouter.logWithDefaultType(
            "MainViewModel",
            "handleVisibilityChanged status = $smokerDeviceState | "
                    + "isVisible = $isVisible | "
                    + "isNetworkConnected = ${AppContext.networkMonitor().networkConnectedState.value}"
        )
        deviceRepository.getConnectedDevice()?.let {
            // The cast throws if the connected device is not a SmokerDevice; mac is null when the
            // device has no Bluetooth capability, and then no worker is enqueued.
            val mac = (it as SmokerDevice).capabilities.filterIsInstance<BluetoothCommunicationCapability>().firstOrNull()?.macAddress
            // When the app is visible but offline, neither branch runs and the subscription is
            // left as it is.
            if (isVisible && AppContext.networkMonitor().networkConnectedState.value) {
                // REPLACE below means a second visible event restarts the worker instead of
                // running two copies.
                deviceRepository.updateSubscriptionState(it, true)
                // the foreground worker holds the grill's shadow subscription while the app is shown; closing the app cancels it by tag
                if (mac != null) WorkManager.getInstance(context).enqueueUniqueWork(AWSMQTTSubscriptionService::class.java.name, ExistingWorkPolicy.REPLACE,
                    OneTimeWorkRequestBuilder<AWSMQTTSubscriptionService>().setInputData(workDataOf(AWSMQTTSubscriptionService.KEY_THING_NAME to ThingNameUtil.fromMacAddress(mac))).addTag("cancel_on_app_close").build())
            } else if (!isVisible) {
                // Hiding the app drops the subscription, stops the unique worker by its class-name
                // key and clears the device's Bluetooth flag.
                deviceRepository.updateSubscriptionState(it, false)
                WorkManager.getInstance(context).cancelUniqueWork(AWSMQTTSubscriptionService::class.java.name)
                (it as SmokerDevice).hasBluetooth = false
            }
        }
    }

    override fun onCleared() {
        LogRouter.logWithDefaultType("MainViewModel", "onCleared $")
        // Reset the once-per-session firmware update check
        LogRouter.logWithDefaultType("MainViewModel", "set updateFirmwareSessionCheck to false ")
        // Uses the overload that takes parameters plus two empty callbacks; only
        // updateFirmwareSessionCheck is set, and address is null.
        StorageUseCase(StorageRepo.instance, 1).invoke(
            ServerSettingsParams(
                address = null,
                appSettingsEntity = AppSettingsEntity(updateFirmwareSessionCheck = false)
            ), { }, { }
        )
        // Called last so the base class cleans up after the storage write has been started.
        super.onCleared()
    }

}
