/*
 * When created, loads the app settings through one StorageUseCase and, if feedbackLastDate is
 * still 0, saves the current time through a second one. Both calls run in viewModelScope plus an
 * error handler whose callback only logs, so they stop when the view model is cleared.
 */
package com.mb.android.dashboard

import com.mb.data.repositories.StorageRepo
import androidx.lifecycle.viewModelScope
import com.mb.android.base.BaseViewModel
import com.mb.domain.entities.user.AppSettingsEntity
import com.mb.domain.entities.user.CheckParams
import com.mb.domain.entities.user.ServerSettingsParams
import com.mb.domain.entities.user.StorageUseCase
import kotlinx.coroutines.plus
import app.log.LogRouter

class DashboardViewModel : BaseViewModel() {
    val saveSettingsUseCase: StorageUseCase

    init {
        val checkUseCase = StorageUseCase(StorageRepo.instance, 5)
        saveSettingsUseCase = StorageUseCase(StorageRepo.instance, 1)
        // The cast throws if the loaded value is not an AppSettingsEntity, and a null value skips
        // the update.
        checkUseCase(viewModelScope + newErrorHandler { error ->
            LogRouter.log("DashboardViewModel", "getAppSettings error: $error")
        }, CheckParams(null)) { settings ->
            (settings as AppSettingsEntity?)?.let {
                // Remember the first start as the last feedback date
                if (it.feedbackLastDate == 0L) {
                    val updatedSettings = AppSettingsEntity(feedbackLastDate = System.currentTimeMillis())
                    saveSettingsUseCase(viewModelScope + newErrorHandler { error ->
                        LogRouter.log("DashboardViewModel", "saveAppSettings error: $error")
                    }, ServerSettingsParams(null, updatedSettings))
                }
            }
        }
    }
}
