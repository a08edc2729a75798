/*
 * Keeps the feedback form's state and records that feedback was given. Two StorageUseCase
 * instances run in the view-model scope with a shared error handler. showForm exposes the result
 * of the check to the fragment.
 */
package com.mb.android.feedback

import app.log.LogRouter
import com.mb.data.repositories.StorageRepo
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.mb.android.firmware.FirmwareViewModel
import com.mb.domain.entities.products.RateAppEntity
import com.mb.domain.entities.user.AppSettingsEntity
import com.mb.domain.entities.user.CheckParams
import com.mb.domain.entities.user.ServerSettingsParams
import com.mb.domain.entities.user.StorageUseCase
import com.mb.domain.errors.LocalizedDomainError

import kotlinx.coroutines.plus


open class FeedbackViewModel : FirmwareViewModel() {

    private val checkShouldShowUseCase = StorageUseCase(StorageRepo.instance, 5)
    private val setFeedbackUseCase = StorageUseCase(StorageRepo.instance, 1)
    private val showFormState = MutableLiveData<Boolean>()
    val showForm: LiveData<Boolean> = showFormState

    companion object {
        private val TAG = FeedbackViewModel::class.simpleName
    }

    /**
     * Only DeviceControlError is logged; every other error is dropped silently.
     */
    private fun handleError(e: Throwable) {
        when (e) {
            is LocalizedDomainError.DeviceControlError -> {
                LogRouter.log("FeedbackViewModel", "Error " + e.localizedMessage)
            }

            else -> {}
        }
    }

    fun checkShouldShowFeedbackForm(rateApp: RateAppEntity) {
        val scope = viewModelScope + newErrorHandler(::handleError)
        // A null result leaves showForm unchanged; a non-null result sets it to true only when
        // visibility is exactly true, so a null visibility gives false.
        checkShouldShowUseCase.invoke(scope, CheckParams(null)) { result ->
            result?.let {
                showFormState.value = rateApp.visibility == true
            }
        }
    }

    fun setFeedbackReceived() {
        // Only feedbackRecorded is set in the app settings sent to storage.
        val params = ServerSettingsParams(
            null,
            appSettingsEntity = AppSettingsEntity(
                feedbackRecorded = true
            )
        )
        val scope = viewModelScope + newErrorHandler(::handleError)
        // No callback is passed, so the outcome is not observed here and errors reach only
        // handleError.
        setFeedbackUseCase.invoke(scope, params)
    }
}
