/*
 * Backs the profile screen. Each load method runs a use case on viewModelScope with an error
 * handler that routes to handleError, and its callback writes the result into one LiveData. Device
 * refreshes chain: syncDevices and removals end by calling getDevices, and loadDevices runs
 * getDevices alongside the sessions load. Feedback-form state comes from FeedbackViewModel.
 */
package com.mb.android.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mb.android.feedback.FeedbackViewModel
import com.mb.data.repositories.DeviceRepo
import com.mb.data.repositories.StorageRepo
import com.mb.data.repositories.UserRepo
import com.mb.domain.entities.device.CreateOrUpdateDeviceUseCase
import com.mb.domain.entities.device.DeviceCallbacks
import com.mb.domain.entities.device.DeviceUseCase
import com.mb.domain.entities.device.control.connection.ConnectionActionUseCase
import com.mb.domain.entities.device.DeviceSession
import com.mb.domain.entities.device.UserRefreshParams
import com.mb.domain.entities.products.RateAppEntity
import com.mb.domain.entities.user.StorageActions
import com.mb.domain.entities.user.StorageUseCase
import com.mb.domain.entities.user.UserEntity
import kotlinx.coroutines.launch
import com.mb.domain.errors.LocalizedDomainError
import kotlinx.coroutines.plus
import app.log.LogRouter.log as logError

class ProfileViewModel : FeedbackViewModel() {

    /**
     * Written by getDevices with an unchecked cast of the storage result.
     */
    private val mutableDevices = MutableLiveData<List<DeviceCallbacks>>()
    val devices: LiveData<List<DeviceCallbacks>> get() = mutableDevices

    /**
     * Holds the UserInitialsInfo built by getUserName.
     */
    private val mutableSyncing = MutableLiveData<UserInitialsInfo>()
    val syncing: LiveData<UserInitialsInfo> get() = mutableSyncing

    private val mutableRemoving = MutableLiveData<Boolean>()
    val removing: LiveData<Boolean> get() = mutableRemoving

    private val mutableOrdering = MutableLiveData<Boolean>()
    val ordering: LiveData<Boolean> get() = mutableOrdering

    /**
     * Holds the session list loaded by loadDevices.
     */
    private val mutableError2 = MutableLiveData<List<DeviceSession>>()
    val error2: LiveData<List<DeviceSession>> get() = mutableError2

    /**
     * Backs savedRecipesCount and is written by getSavedRecipes.
     */
    private val mutableMessage = MutableLiveData<Int>()
    val savedRecipesCount: LiveData<Int> get() = mutableMessage

    val devicesUseCase: StorageUseCase = StorageUseCase(StorageRepo.instance, 10)

    /**
     * getUserName reads its result as a nullable UserEntity.
     */
    val profileUseCase: StorageUseCase = StorageUseCase(StorageRepo.instance, 6)

    val syncDevicesUseCase: DeviceUseCase =
        DeviceUseCase(UserRepo.instance, StorageRepo.instance as StorageActions)

    val connectionActionUseCase: ConnectionActionUseCase =
        ConnectionActionUseCase(DeviceRepo.instance, 1)

    /**
     * Takes its repositories in the reverse order of the other DeviceUseCase fields.
     * RemoveDeviceDialogListener calls it with RemoveDeviceParams.
     */
    val removeDeviceUseCase: DeviceUseCase =
        DeviceUseCase(StorageRepo.instance, UserRepo.instance)

    val sessionsUseCase: DeviceUseCase = DeviceUseCase(UserRepo.instance, StorageRepo.instance)

    val feedbackRequested: LiveData<Boolean> get() = showForm

    val versionName = MutableLiveData<String?>()

    /**
     * ViewHolderClickListener calls this with OrderingParams when the device order changes.
     */
    val updateOrderingUseCase: CreateOrUpdateDeviceUseCase =
        CreateOrUpdateDeviceUseCase(UserRepo.instance, 4)

    /**
     * Logs every error and clears the loading flag so the screen does not stay in a loading state.
     */
    fun handleError(e: Throwable) {
        // Device control errors are logged with their message only, and all others get a
        // profile-data prefix.
        if (e is LocalizedDomainError.DeviceControlError) {
            logError(logTag, "Error ${e.localizedMessage}")
        } else {
            logError(logTag, "Error loading profile data: ${e.localizedMessage}")
        }
        // postValue lets the flag be cleared from any thread, and the change reaches observers
        // later on the main thread.
        mutableLoading.postValue(false)
    }

    companion object {
        /**
         * Falls back to the literal name when simpleName is null.
         */
        val logTag = ProfileViewModel::class.simpleName ?: "ProfileViewModel"
    }

    fun syncDevices() {
        // Uses the same arguments as syncDevicesUseCase. On success it rereads the stored list
        // through getDevices.
        DeviceUseCase(UserRepo.instance, StorageRepo.instance as StorageActions).invoke(
            viewModelScope + newErrorHandler(::handleError),
            Unit,
            { getDevices() })
    }

    /**
     * setValue, so this must be called on the main thread.
     */
    fun setLoading(loading: Boolean) {
        mutableLoading.value = loading
    }

    fun checkRateApp(rateApp: RateAppEntity) = checkShouldShowFeedbackForm(rateApp)

    /** Devices from storage, then the account's cook sessions for the summary. */
    fun loadDevices() {
        // The device read and the session load run independently, and either can finish first.
        // Loading is cleared only by the session callback or by handleError.
        getDevices()
        sessionsUseCase.invoke(viewModelScope + newErrorHandler(::handleError), UserRefreshParams(false)) {
            @Suppress("UNCHECKED_CAST")
            mutableError2.value = it as List<DeviceSession>
            mutableLoading.value = false
        }
    }

    /** The number of favourite recipes. */
    fun getSavedRecipes() {
        // Runs on viewModelScope, so the value is set without posting. For example, three recipe
        // states with two favourites gives 2.
        viewModelScope.launch(newErrorHandler(::handleError)) {
            mutableMessage.value = UserRepo.instance.getRecipeStates().count { it.isFavorite }
        }
    }

    /** The signed-in user's initials and full name. */
    fun getUserName() {
        // For example, "Ann" and "Lee" give "AL" and "Ann Lee". An empty first name leaves only
        // the last initial, and a null user changes nothing.
        profileUseCase.invoke(viewModelScope + newErrorHandler(::handleError), Unit) {
            (it as UserEntity?)?.let { user ->
                mutableSyncing.value = UserInitialsInfo("${user.firstName.take(1)}${user.lastName.take(1)}", "${user.firstName} ${user.lastName}")
            }
        }
    }

    fun getDevices() {
        // The cast is unchecked, so a wrong element type fails only when an element is used.
        devicesUseCase.invoke(
            viewModelScope + newErrorHandler(::handleError),
            Unit,
            { @Suppress("UNCHECKED_CAST")
              mutableDevices.value = it as List<DeviceCallbacks> })
    }
}
