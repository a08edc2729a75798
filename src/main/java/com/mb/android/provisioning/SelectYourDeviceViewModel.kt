/*
 * Exposes device families to the device-selection screen as LiveData, alongside storage and family
 * use cases built from the shared repository instances.
 */
package com.mb.android.provisioning

import androidx.lifecycle.MutableLiveData
import app.log.LogRouter
import com.mb.android.base.BaseViewModel
import com.mb.data.repositories.ProductRepo
import com.mb.data.repositories.StorageRepo
import com.mb.domain.entities.products.GetFamilyUseCase
import com.mb.domain.entities.user.StorageUseCase
import com.mb.domain.errors.LocalizedDomainError

class SelectYourDeviceViewModel : BaseViewModel() {
    val mutableDevices = MutableLiveData<List<FamilyListItem>>()
    /**
     * devices is the same object as mutableDevices, not a read-only view of it.
     */
    val devices = mutableDevices

    val getUserUseCase = StorageUseCase(StorageRepo.instance, 6)
    val getFamiliesUseCase = GetFamilyUseCase(ProductRepo.instance, StorageRepo.instance)

    /**
     * Only a CASError is logged; any other throwable is silently dropped.
     */
    fun handleError(t: Throwable) {
        if (t is LocalizedDomainError.CASError) {
            LogRouter.log("SelectYourDeviceViewModel", "Error " + t.localizedMessage)
        }
    }
}
