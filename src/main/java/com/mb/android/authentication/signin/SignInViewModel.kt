/*
 * Drives the sign-in screen: a sign-in request, when it succeeds, chains into a device sync, and
 * only a successful sync emits navigation to the dashboard. Both steps run in viewModelScope with
 * an error handler, so a failure at either stage stops the chain and fills signInError instead of
 * navigating. Views observe navigateTo for screen changes and signInError for message text, which
 * is reset to empty at the start of each login attempt and when leaving for password reset.
 */
package com.mb.android.authentication.signin

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mb.android.Screen
import com.mb.android.base.BaseViewModel
import com.mb.android.ui.utils.Event
import com.mb.data.repositories.StorageRepo
import com.mb.data.repositories.UserRepo
import com.mb.domain.entities.device.DeviceUseCase
import com.mb.domain.entities.user.CredentialsParams
import com.mb.domain.entities.user.StorageActions
import com.mb.domain.entities.user.UserUseCase2
import com.mb.domain.errors.LocalizedDomainError
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.plus
import timber.log.Timber

class SignInViewModel : BaseViewModel() {

    private val _navigateTo = MutableLiveData<Event<Screen>>()
    val navigateTo: LiveData<Event<Screen>> = _navigateTo

    /**
     * Starts as an empty string, which this class also uses to mean "no error".
     */
    private val _signInError = MutableLiveData<String>("")
    val signInError: LiveData<String> = _signInError

    /**
     * This is a getter, so each launch gets a new handler. A CASError's localized message becomes
     * the visible sign-in error; any other failure is logged and shown as well.
     */
    private val errorHandler
        get() = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                when (exception) {
                    is LocalizedDomainError.CASError -> {
                        Timber.tag("SignInViewModel").d("Error ${exception.localizedMessage}")
                        _signInError.value = exception.localizedMessage
                    }
                    else -> {
                        Timber.tag("SignInViewModel").e(exception, "Sign-in failed")
                        // Falls back to toString because localizedMessage may be null, so
                        // signInError still gets a string.
                        _signInError.value = exception.localizedMessage ?: exception.toString()
                    }
                }
            }
        }

    /**
     * Only called from the sign-in success callback, so devices are synced after the credentials
     * are accepted, and the dashboard is shown only after the sync succeeds.
     */
    private fun syncDevices() = DeviceUseCase(
        UserRepo.instance,
        StorageRepo.instance as StorageActions
    ).invoke(
        viewModelScope + errorHandler,
        Unit
    ) {
        Timber.tag("SignInViewModel").d("signin successful")
        _navigateTo.value = Event(Screen.Dashboard)
    }

    fun loginUser(email: String, password: String) {
        // Clearing first keeps an error from a previous attempt from staying visible while this
        // one runs.
        _signInError.value = ""
        Timber.tag("SignInViewModel").d("login $email")
        UserUseCase2.SignIn(
            UserRepo.instance,
            StorageRepo.instance
        ).invoke(
            viewModelScope + errorHandler,
            CredentialsParams(email, password)
        ) {
            // The analytics profile is set before the device sync starts.
            setProfileInAnalyticsService(this)
            syncDevices()
        }
    }

    fun forgotPasswordClicked() {
        _signInError.value = ""
        // Clears any shown error so a stale message is not left in signInError.
        _navigateTo.value = Event(Screen.ForgotPassword)
    }

    fun navigateBack() {
        _navigateTo.value = Event(Screen.Back)
    }
}
