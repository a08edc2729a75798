package com.mb.android.profile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.mb.android.base.BaseViewModel
import com.mb.data.repositories.AnalyticsRepo
import com.mb.data.repositories.DeviceRepo
import com.mb.data.repositories.ProductRepo
import com.mb.data.repositories.StorageRepo
import com.mb.data.repositories.UserRepo
import com.mb.domain.entities.analytics.AnalyticsTarget
import com.mb.domain.entities.analytics.TargetedAnalyticsActions
import com.mb.domain.entities.user.DeviceActions
import com.mb.domain.entities.user.ProductActions
import com.mb.domain.entities.user.StorageUseCase
import com.mb.domain.entities.user.UserUseCase
import com.mb.domain.errors.CASErrorKind
import com.mb.domain.errors.LocalizedDomainError
import app.log.LogRouter.log as logError

class MyInfoViewModel : BaseViewModel() {

    var isBusy: Boolean = false

    private val mutableProfile = MutableLiveData<UserInitialsInfo>()
    val profile: LiveData<UserInitialsInfo> get() = mutableProfile

    private val mutableEmail = MutableLiveData<String>()
    val email: LiveData<String> get() = mutableEmail

    /**
     * Starts as an empty string rather than null, so observers receive a value as soon as they
     * subscribe.
     */
    private val mutableErrorMessage = MutableLiveData<String?>("")
    val errorMessage: LiveData<String?> get() = mutableErrorMessage

    private val mutableUserNotFound = MutableLiveData<Boolean>()
    val userNotFound: LiveData<Boolean> get() = mutableUserNotFound

    private val mutableLoading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> get() = mutableLoading

    private val mutableRefresh = MutableLiveData<Long>()
    val refresh: LiveData<Long> get() = mutableRefresh

    val accountUseCase: UserUseCase =
        UserUseCase(DeviceRepo.instance, UserRepo.instance, 3)

    val notificationUseCase: StorageUseCase = StorageUseCase(StorageRepo.instance, 6)

    val notificationToggleUseCase: StorageUseCase = StorageUseCase(StorageRepo.instance, 5)

    val deviceUseCase: UserUseCase =
        UserUseCase(DeviceRepo.instance, UserRepo.instance, 0)

    val userRepository: UserRepo = UserRepo.instance
    val productActions: ProductActions = ProductRepo.instance
    val deviceActions: DeviceActions = DeviceRepo.instance

    val analyticsActions: TargetedAnalyticsActions = AnalyticsRepo.getInstance()

    /**
     * Only CASError is handled. Any other throwable is dropped without logging or a state change.
     * A user-not-found error sets userNotFound and leaves errorMessage unchanged.
     */
    fun handleUserInfoError(e: Throwable) {

        if (e is LocalizedDomainError.CASError) {
            logError("MyInfoViewModel", "Error ${e.localizedMessage}")
            if (e.kind == CASErrorKind.userNotFound) {
                mutableUserNotFound.value = true
            } else {
                mutableErrorMessage.value = e.localizedMessage
            }
        }
    }

    /**
     * The toggle value is only reported to analytics. Nothing is changed here; the user changes
     * the setting on the system screen that opens next.
     */
    fun openNotificationSettings(context: Context, value: Boolean) {
        val bundle = Bundle()
        bundle.putBoolean(
            "profile_allow_notifications",
            value
        )
        logEvent(
            "profile_allow_notifications_toggled",
            bundle,
            AnalyticsTarget.GA
        )

        // These are the platform's app-notification-settings action and package extra, written as
        // literal strings.
        val intent = Intent().apply {
            action = "android.settings.APP_NOTIFICATION_SETTINGS"
            putExtra("android.provider.extra.APP_PACKAGE", context.packageName)
        }
        // No new-task flag is set, so the context is expected to be an Activity.
        context.startActivity(intent)
    }
}
