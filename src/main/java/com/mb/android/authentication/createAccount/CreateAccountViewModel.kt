/*
 * Runs account sign-up through a use case and exposes two results to the screen: an error string
 * and a navigation event wrapped in Event. createAccount clears the error, then invokes the
 * sign-up use case on viewModelScope combined with an exception handler. Uncaught failures from
 * that work therefore end up as text in createAccountError. A true result calls
 * setProfileInAnalyticsService and sends the user to Dashboard; any other result is only logged.
 */
package com.mb.android.authentication.createAccount

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mb.android.Screen
import com.mb.android.base.BaseViewModel
import com.mb.android.ui.utils.Event
import com.mb.data.repositories.StorageRepo
import com.mb.data.repositories.UserRepo
import com.mb.domain.entities.user.UserEntityParams
import com.mb.domain.entities.user.UserUseCase2
import com.mb.domain.entities.user.UserEntity
import com.mb.domain.errors.CASErrorKind
import com.mb.domain.errors.LocalizedDomainError
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.plus
import timber.log.Timber

class CreateAccountViewModel : BaseViewModel() {
    /**
     * An empty string is the no-error state; createAccount resets it to that before each attempt.
     */
    private val _createAccountError = MutableLiveData("")
    val createAccountError: LiveData<String> = _createAccountError

    private val _navigateTo = MutableLiveData<Event<Screen>>()
    val navigateTo: LiveData<Event<Screen>> = _navigateTo

    /**
     * A CASError's localized message becomes the error text; any other failure is logged and shown
     * as well.
     */
    private fun getErrorHandler() = CoroutineExceptionHandler { _, exception ->
        when (exception) {
            is LocalizedDomainError.CASError -> {
                Timber.tag("SignUpViewModel").d("Error ${exception.localizedMessage}")
                _createAccountError.value = exception.localizedMessage
                when (exception.kind) {
                    CASErrorKind.userAlreadyRegistered -> {
                    }
                    CASErrorKind.wrongName -> {
                    }
                    CASErrorKind.wrongPassword -> {
                    }
                    CASErrorKind.connectionError -> {
                    }
                    else -> {
                    }
                }
            }
            else -> {
                Timber.tag("SignUpViewModel").e(exception, "Sign-up failed")
                // Falls back to toString when the exception has no message, so the error text is
                // not set to null.
                _createAccountError.value = exception.localizedMessage ?: exception.toString()
            }
        }
    }

    fun createAccount(userEntity: UserEntity) {
        _createAccountError.value = ""
        Timber.tag("SignUpViewModel").d("signup ")
        val signUpUseCase = UserUseCase2.SignUp(UserRepo.instance, StorageRepo.instance)
        // A new handler is built on each call. Only a result of exactly true counts as success, so
        // false or null take the logging branch.
        signUpUseCase.invoke(viewModelScope + getErrorHandler(), UserEntityParams(userEntity)) { newUser ->
            if (newUser == true) {
                Timber.tag("SignUpViewModel").d("signup successful")
                setProfileInAnalyticsService(this)
                // Per Fragment.navigate, Dashboard also pops get_started_fragment inclusively.
                _navigateTo.value = Event(Screen.Dashboard)
            } else {
                Timber.tag("SignUpViewModel").d("signup error")
            }
        }
    }
}
