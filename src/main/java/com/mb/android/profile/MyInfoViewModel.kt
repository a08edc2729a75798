/*
 * Holds the state behind the profile "my info" form and the callbacks that fill it. Each pair of
 * fields is a writable LiveData with a read-only view, and most writable ones are public so the
 * callback classes below can set them. Each callback is a function object that takes an untyped
 * result, casts it and writes one LiveData. The screen and SaveUserInfoCallback share
 * needToUpdateMarketingOptIn: it is set when the switch changes, read when the save result arrives
 * and cleared after every save. Errors are split between userNotFound and errorMessage by
 * handleUserInfoError.
 */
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
import com.mb.domain.entities.device.DeviceActions
import com.mb.domain.entities.user.UserUseCase2
import com.mb.domain.entities.user.AppSettingsEntity
import com.mb.domain.entities.user.UserEntity
import com.mb.domain.entities.user.StorageUseCase
import com.mb.domain.entities.user.UserUseCase
import com.mb.domain.errors.CASErrorKind
import com.mb.domain.errors.LocalizedDomainError
import app.log.LogRouter.log as logError

class MyInfoViewModel : BaseViewModel() {

    var isBusy: Boolean = false

    /**
     * Public so GetUserInfoCallback can write the loaded names, e-mail and consent.
     */
    val mutableProfile = MutableLiveData<UserProfileInfo>()
    val profile: LiveData<UserProfileInfo> get() = mutableProfile

    /**
     * SaveUserInfoCallback sets this after each save: true when the e-mail changed, false
     * otherwise.
     */
    val mutableEmail = MutableLiveData<Boolean>()
    val email: LiveData<Boolean> get() = mutableEmail

    /**
     * Starts as an empty string rather than null, and a later error can set it to null when its
     * localizedMessage is null.
     */
    private val mutableErrorMessage = MutableLiveData<String?>("")
    val errorMessage: LiveData<String?> get() = mutableErrorMessage

    private val mutableUserNotFound = MutableLiveData<Boolean>()
    val userNotFound: LiveData<Boolean> get() = mutableUserNotFound

    /**
     * CheckWhitelistedCallback sets this; it is true only when that call returned a non-null
     * result.
     */
    val mutableRefresh = MutableLiveData<Boolean>()
    val refresh: LiveData<Boolean> get() = mutableRefresh

    /** Set when the marketing consent switch changed. */
    var needToUpdateMarketingOptIn = false

    /**
     * Built from the same repository singletons as deleteUserUseCase and differs from it only by
     * subtype.
     */
    val accountUseCase: UserUseCase2 = UserUseCase2.UpdateUserInfo(UserRepo.instance, StorageRepo.instance)
    val deleteUserUseCase: UserUseCase2 = UserUseCase2.DeleteUser(UserRepo.instance, StorageRepo.instance)

    /**
     * ProfileViewModel.profileUseCase is built with the same argument 6, and its result is read
     * there as a UserEntity.
     */
    val notificationUseCase: StorageUseCase = StorageUseCase(StorageRepo.instance, 6)

    val notificationToggleUseCase: StorageUseCase = StorageUseCase(StorageRepo.instance, 5)

    val deviceUseCase: UserUseCase =
        UserUseCase(UserRepo.instance, 0)

    val userRepository: UserRepo = UserRepo.instance
    val productActions: ProductRepo = ProductRepo.instance
    val deviceActions: DeviceActions = DeviceRepo.instance

    /**
     * The !! throws while this view model is being constructed if the analytics repository has no
     * instance yet.
     */
    val analyticsActions: TargetedAnalyticsActions = AnalyticsRepo.instance!!

    fun handleUserInfoError(e: Throwable) {

        // Only CAS errors change state or get logged; any other Throwable is ignored here.
        if (e is LocalizedDomainError.CASError) {
            logError("MyInfoViewModel", "Error ${e.localizedMessage}")
            // A missing user raises only the userNotFound flag, and errorMessage keeps its old
            // value.
            if (e.kind == CASErrorKind.userNotFound) {
                mutableUserNotFound.value = true
            } else {
                mutableErrorMessage.value = e.localizedMessage
            }
        }
    }

    /** After the account deletion: a deleted account is signed out. */
    fun onUserDeleted(result: Any?) {
        // Only a Boolean true signs out; null, false or a value of another type leave the user
        // signed in.
        if (result == true) logout()
    }

    fun openNotificationSettings(context: Context, value: Boolean) {
        val bundle = Bundle()
        bundle.putBoolean(
            "profile_allow_notifications",
            value
        )
        // Logs the value the user asked for and sends it only to the GA target. The value itself
        // is not passed to the system.
        logEvent(
            "profile_allow_notifications_toggled",
            bundle,
            AnalyticsTarget.GA
        )

        // Opens the system notification settings page for this app's package, where the user
        // changes the setting.
        val intent = Intent().apply {
            action = "android.settings.APP_NOTIFICATION_SETTINGS"
            putExtra("android.provider.extra.APP_PACKAGE", context.packageName)
        }
        context.startActivity(intent)
    }
}

/** Notifications allowed, from the stored app settings, for the notifications switch. */
class AllowNotificationsCallback(private val viewModel: MyInfoViewModel) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        // Writes the switch state into the inherited mutableLoading. A null result gives null, and
        // a result of any other type throws ClassCastException.
        viewModel.mutableLoading.value = (result as AppSettingsEntity?)?.turnOnNotifications
    }
}

/** The signed-in user's names, e-mail and marketing consent into the form. */
class GetUserInfoCallback(private val viewModel: MyInfoViewModel) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        (result as UserEntity?)?.let {
            // A null result leaves the current profile unchanged.
            viewModel.mutableProfile.value = UserProfileInfo(it.firstName, it.lastName, it.email, it.marketingAccepted)
        }
    }
}

/** The send-logs row shows only while a user is signed in. */
class CheckWhitelistedCallback(private val viewModel: MyInfoViewModel) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        // Only whether the result is null matters here. Its contents are never read.
        viewModel.mutableRefresh.value = result != null
    }
}

/** After saving (the marketing consent went with it): a changed e-mail closes the screen. */
class SaveUserInfoCallback(
    private val viewModel: MyInfoViewModel,
    private val oldEmail: String?,
    private val newEmail: String,
    @Suppress("UNUSED_PARAMETER") marketingOptIn: Boolean
) : (Any?) -> Unit {
    /**
     * Kept as a property so invoke can pass it to the worker's input data.
     */
    private val marketingOptIn = marketingOptIn
    override fun invoke(result: Any?) {
        // A new e-mail or a changed marketing consent goes to the analytics profile in the background.
        if (oldEmail != newEmail || viewModel.needToUpdateMarketingOptIn) androidx.work.WorkManager.getInstance(com.google.android.gms.measurement.internal.AppContext.context()).enqueue(
            androidx.work.OneTimeWorkRequestBuilder<com.mb.data.datasources.analytics.klaviyo.UpdateAnalyticsProfileWorker>().setInputData(androidx.work.workDataOf(
                com.mb.data.datasources.analytics.klaviyo.UpdateAnalyticsProfileWorker.KEY_USER_LOGIN to newEmail,
                com.mb.data.datasources.analytics.klaviyo.UpdateAnalyticsProfileWorker.KEY_USER_MARKETING to marketingOptIn)).build())
        // Cleared after every save, whether or not work was queued, so the next save sends consent
        // only if the switch changes again.
        viewModel.needToUpdateMarketingOptIn = false
        // For example, old "a@x" and new "b@x" gives true, and a null old e-mail with any new one
        // also gives true.
        viewModel.mutableEmail.value = oldEmail != newEmail
    }
}
