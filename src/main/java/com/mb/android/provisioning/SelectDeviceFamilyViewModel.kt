/*
 * Holds the state and use cases for choosing a device family, all built on the shared repository
 * instances, with one untyped selection LiveData.
 */
package com.mb.android.provisioning

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.log.LogRouter
import com.mb.android.base.BaseViewModel
import com.mb.data.repositories.DeviceRepo
import com.mb.data.repositories.ProductRepo
import com.mb.data.repositories.StorageRepo
import com.mb.domain.entities.device.control.connection.ConnectionActionUseCase
import com.mb.domain.entities.products.GetFamilyUseCase
import com.mb.domain.entities.user.StorageUseCase
import com.mb.domain.errors.LocalizedDomainError

class SelectDeviceFamilyViewModel : BaseViewModel() {

    /**
     * Typed Any and created without a value, so it reads null until something sets it.
     */
    val selectionState = MutableLiveData<Any>()
    val selectionStateLive: LiveData<Any> = selectionState
    val userActions = StorageUseCase(StorageRepo.instance, 6)
    val productActions = GetFamilyUseCase(ProductRepo.instance, StorageRepo.instance)
    val connection = ConnectionActionUseCase(DeviceRepo.instance, 0)

    companion object {
        fun handleError(viewModelFragment: SelectDeviceFamilyViewModel, e: Throwable) {
            // Only CASError is logged; every other Throwable is dropped with no log and no
            // LiveData update.
            if (e is LocalizedDomainError.CASError) {
                LogRouter.log("SelectDeviceFamilyViewModel", "Error " + e.localizedMessage)
            }
        }
    }

}
