/*
 * Serves as the base for the app's view models. It exposes loading, error, error-dialog and
 * message streams as read-only LiveData over public mutable fields that subclasses post to. It
 * also loads the brand on construction and wraps analytics and sign-out use cases. Work tied to
 * the screen runs in viewModelScope and is cancelled when the view model clears. Analytics work
 * runs in AppGlobals.scope, so it outlives the screen. Each launch adds a BaseExceptionHandler
 * from newErrorHandler to its scope.
 */
package com.mb.android.base

import com.mb.data.repositories.UserRepo
import com.mb.data.repositories.StorageRepo
import com.mb.data.repositories.ProductRepo
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.measurement.internal.AppContext
import com.mb.data.repositories.AnalyticsRepo
import com.mb.domain.architecture.AppGlobals
import com.mb.domain.entities.analytics.AnalyticsLogEventUseCase
import com.mb.domain.entities.analytics.AnalyticsResetProfileUseCase
import com.mb.domain.entities.analytics.AnalyticsSetProfileUseCase
import com.mb.domain.entities.analytics.AnalyticsTarget
import com.mb.domain.entities.products.IgnoreCacheParams
import com.mb.domain.entities.products.ProductUseCases
import com.mb.domain.entities.user.AppSettingsEntity
import com.mb.domain.entities.user.ServerSettingsParams
import com.mb.domain.entities.user.StorageUseCase
import com.mb.domain.entities.user.UserUseCase
import app.util2.EventFlag
import kotlinx.coroutines.plus
import app.log.LogRouter

/** The one AnalyticsRepo, made on first use. */
private val sharedAnalyticsRepo: AnalyticsRepo
    get() = AnalyticsRepo.instance ?: AnalyticsRepo().also { AnalyticsRepo.instance = it }

open class BaseViewModel : androidx.lifecycle.ViewModel() {
    /**
     * Subclasses post loading state here, and BaseFragment observes it through loading.
     */
    val mutableLoading: androidx.lifecycle.MutableLiveData<Boolean?> = androidx.lifecycle.MutableLiveData<Boolean?>()

    val loading: LiveData<Boolean?>
        get() {
            return this.mutableLoading
        }
    val mutableError: androidx.lifecycle.MutableLiveData<Any?> = androidx.lifecycle.MutableLiveData<Any?>()

    val error: LiveData<Any?>
        get() {
            return this.mutableError
        }
    /**
     * showErrorDialogIfNecessary posts here, and BaseFragment's errorDialogObserver receives it
     * through errorDialog.
     */
    val errorDialogEvent: EventFlag<Unit?> = EventFlag<kotlin.Unit?>()

    val errorDialog: LiveData<Unit?>
        get() {
            return this.errorDialogEvent
        }
    val messageEvent: EventFlag<kotlin.Triple<kotlin.Int, kotlin.Int?, kotlin.Int?>?> = EventFlag<kotlin.Triple<kotlin.Int, kotlin.Int?, kotlin.Int?>?>()

    val message: LiveData<Triple<Int, Int?, Int?>?>
        get() {
            return this.messageEvent
        }

    val brand: MutableLiveData<com.mb.domain.entities.products.BrandEntity?> = MutableLiveData()

    fun getBrand(ignoreCache: Boolean): Unit {
        // Launched in viewModelScope, so clearing the view model cancels the fetch; the result
        // goes to brand.
        this.getBrandUseCase.invoke(this.viewModelScope + newErrorHandler { }, com.mb.domain.entities.products.IgnoreCacheParams(ignoreCache)) { brand.value = it as com.mb.domain.entities.products.BrandEntity? }
    }

    /**
     * This must stay declared above the init block. Initializers run top to bottom, and init's
     * getBrand reads this field, so declaring it below would leave it null at that point.
     */
    val getBrandUseCase: com.mb.domain.entities.products.ProductUseCases = com.mb.domain.entities.products.ProductUseCases(ProductRepo.instance, StorageRepo.instance)

    /**
     * Each call builds a new handler bound to this view model and to handleError. Adding it to a
     * scope with plus makes it that coroutine context's exception handler.
     */
    fun newErrorHandler(handleError: (Throwable) -> Unit): com.mb.android.base.BaseExceptionHandler {
        return BaseExceptionHandler(this, handleError)
    }

    /** The name most screens call newErrorHandler by. */
    fun exceptionHandler(handleError: (Throwable) -> Unit): com.mb.android.base.BaseExceptionHandler = newErrorHandler(handleError)

    /**
     * These helpers take the view model as a parameter so they can reach its use cases and error
     * handler from a static context.
     */
    companion object {
        /** Emitted once the account is removed (sign-out, a deleted account, a 401): MainActivity opens the signed-out start. */
        val signedOut = kotlinx.coroutines.flow.MutableSharedFlow<Boolean>(extraBufferCapacity = 1)

        @JvmStatic
        fun showErrorDialogIfNecessary(viewModel: com.mb.android.base.BaseViewModel): Unit {
            LogRouter.logWithDefaultType("BaseViewModel", "showErrorDialogIfNecessary: hasServerError = " + AppGlobals.hasServerError + ", hasShownServerErrorDialog = " + AppGlobals.hasShownServerErrorDialog)
            // The dialog is posted only while a server error is flagged and the dialog has not
            // been shown. BaseFragment sets hasShownServerErrorDialog when it shows the dialog, so
            // later calls post nothing while that flag stays true. postValue allows the call from
            // any thread.
            if (AppGlobals.hasServerError && !AppGlobals.hasShownServerErrorDialog) {
                viewModel.errorDialogEvent.postValue(kotlin.Unit)
            }
        }

        @JvmStatic
        fun resetProfileInAnalyticsService(viewModel: com.mb.android.base.BaseViewModel, callback: (Throwable) -> Unit): Unit {
            val analyticsTarget: com.mb.domain.entities.analytics.AnalyticsTarget = com.mb.domain.entities.analytics.AnalyticsTarget.DEFAULT
            // This runs in AppGlobals.scope rather than viewModelScope, so the reset still
            // finishes if the view model is cleared right after logout.
            viewModel.resetProfileUseCase.invoke(AppGlobals.scope + viewModel.newErrorHandler { }, com.mb.domain.entities.analytics.AnalyticsResetProfileUseCase.Params(analyticsTarget)) { }
        }

        @JvmStatic
        fun setProfileInAnalyticsService(viewModel: com.mb.android.base.BaseViewModel): Unit {
            val analyticsTarget: com.mb.domain.entities.analytics.AnalyticsTarget = com.mb.domain.entities.analytics.AnalyticsTarget.DEFAULT
            // This uses the same scope as the reset, so setting the profile is likewise not
            // cancelled with the screen.
            viewModel.setProfileUseCase.invoke(AppGlobals.scope + viewModel.newErrorHandler { }, com.mb.domain.entities.analytics.AnalyticsSetProfileUseCase.Params(analyticsTarget)) { }
        }

    }
    val logEventUseCase: com.mb.domain.entities.analytics.AnalyticsLogEventUseCase = com.mb.domain.entities.analytics.AnalyticsLogEventUseCase(sharedAnalyticsRepo)

    fun logEvent(eventName: String, bundle: android.os.Bundle? = null, analyticsTarget: com.mb.domain.entities.analytics.AnalyticsTarget = AnalyticsTarget.DEFAULT): Unit {
        var appVersion: String?
        try {
            // The version name is read on every call. Flag 0 requests no extra package info.
            appVersion = AppContext.context().getPackageManager().getPackageInfo(AppContext.context().getPackageName(), 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            // A missing package does not stop the event; it is logged with a null version instead.
            appVersion = null
        }
        this.logEventUseCase.invoke(AppGlobals.scope, com.mb.domain.entities.analytics.AnalyticsLogEventUseCase.Params(eventName, bundle, appVersion, analyticsTarget))
    }

    val setProfileUseCase: com.mb.domain.entities.analytics.AnalyticsSetProfileUseCase = com.mb.domain.entities.analytics.AnalyticsSetProfileUseCase(sharedAnalyticsRepo, UserRepo.instance, StorageRepo.instance)
    val resetProfileUseCase: com.mb.domain.entities.analytics.AnalyticsResetProfileUseCase = com.mb.domain.entities.analytics.AnalyticsResetProfileUseCase(sharedAnalyticsRepo)

    /**
     * Saved settings are cleared first, with all fields null and both flags false, before the user
     * use case runs and the analytics profile is reset.
     */
    fun logout(): Unit {
        this.saveAppSettings(com.mb.domain.entities.user.AppSettingsEntity(null, null, null, null, null, false, false))
        // signedOut is emitted only from this completion callback. The job runs in viewModelScope,
        // so clearing the view model before it completes cancels the job, and nothing is emitted.
        com.mb.domain.entities.user.UserUseCase(UserRepo.instance, 2).invoke(this.viewModelScope + newErrorHandler { }, Unit) { signedOut.tryEmit(true) }
        resetProfileInAnalyticsService(this) { }
    }

    val getAppSettingsUseCase: com.mb.domain.entities.user.StorageUseCase = com.mb.domain.entities.user.StorageUseCase(StorageRepo.instance, 5)
    val saveAppSettingsUseCase: com.mb.domain.entities.user.StorageUseCase = com.mb.domain.entities.user.StorageUseCase(StorageRepo.instance, 1)

    // Runs after all use cases above are created
    init {
        this.getBrand(false)
    }

    fun saveAppSettings(entity: AppSettingsEntity): Unit {
        // This is launched in viewModelScope, so a save still pending when the view model clears
        // is cancelled.
        this.saveAppSettingsUseCase.invoke(this.viewModelScope + this.newErrorHandler { }, com.mb.domain.entities.user.ServerSettingsParams(null, entity))
    }


}
