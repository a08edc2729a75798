/*
 * Requests a password-reset email through a user use case and reports the outcome to the screen
 * through three LiveData values: a success flag, an error string and a navigation event.
 * resetPassword clears the flag and the error, then runs the use case on viewModelScope plus an
 * exception handler. Failures become text in sendEmailError, and a true result sets the flag.
 */
package com.mb.android.authentication.forgotPassword

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mb.android.Screen
import com.mb.android.base.BaseViewModel
import com.mb.android.ui.utils.Event
import com.mb.data.repositories.UserRepo
import com.mb.domain.entities.user.EmailParams
import com.mb.domain.entities.user.UserUseCase
import com.mb.domain.errors.LocalizedDomainError
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.plus
import timber.log.Timber

class ForgotPasswordViewModel : BaseViewModel() {
    private val _sendEmailResult = MutableLiveData(false)
    val sendEmailResult: LiveData<Boolean> = _sendEmailResult

    private val _sendEmailError = MutableLiveData("")
    val sendEmailError: LiveData<String> = _sendEmailError

    private val _navigateTo = MutableLiveData<Event<Screen>>()
    val navigateTo: LiveData<Event<Screen>> = _navigateTo

    /**
     * Errors are surfaced in sendEmailError; CASError as its localized message.
     */
    private fun getErrorHandler(): CoroutineExceptionHandler {
        return CoroutineExceptionHandler { _, exception ->
            when (exception) {
                is LocalizedDomainError.CASError -> {
                    Timber.tag("ForgotPasswordViewModel").d("Error ${exception.localizedMessage}")
                    _sendEmailError.value = exception.localizedMessage
                }
                else -> {
                    Timber.tag("ForgotPasswordViewModel").d("Error $exception")
                    // toString is the fallback when there is no message, so the error text is not
                    // null.
                    _sendEmailError.value = exception.localizedMessage ?: exception.toString()
                }
            }
        }
    }

    fun navigateBack() {
        // Fragment.navigate handles Back by popping the current back-stack entry.
        _navigateTo.value = Event(Screen.Back)
    }

    fun resetPassword(email: String) {
        Timber.tag("ForgotPasswordViewModel").d("reset password")
        // Both outputs are reset first so an earlier attempt's outcome does not linger while this
        // request runs.
        _sendEmailError.value = ""
        _sendEmailResult.value = false
        val useCase = UserUseCase(UserRepo.instance, 4)

        useCase.invoke(viewModelScope + getErrorHandler(), EmailParams(email)) { res ->
            if( res == true ) {
                Timber.tag("ForgotPasswordViewModel").d("Email sent")
                _sendEmailResult.value = true
            } else Timber.tag("ForgotPasswordViewModel").d("Email couldn't be sent")
        }
    }

}
