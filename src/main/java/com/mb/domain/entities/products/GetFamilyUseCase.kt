/*
 * Loads product families, taking them from storage when any are stored and asking ProductRepo for
 * the "masterbuilt" families only when storage is empty. A non-empty fetch is saved to storage
 * before it is returned, and an empty fetch returns an empty list without saving anything.
 */
package com.mb.domain.entities.products

import com.mb.data.repositories.ProductRepo
import com.mb.data.repositories.StorageRepo
import com.mb.domain.architecture.BaseUseCase

class GetFamilyUseCase(val productActions: ProductRepo,
                       val storageActions: StorageRepo):
    BaseUseCase<Unit, Any?>() {

    suspend fun getFamily(): Any? {
        val families = this.storageActions.getFamilies()
        if (families.isNotEmpty()) {
            return families
        }

        val brands: List<FamilyEntity> = productActions.fetchFamilies("masterbuilt") as List<FamilyEntity>
        return if (brands.isEmpty()) {
            listOf<Any?>()
        } else {
            // Saving here lets the next call return from storage without a fetch.
            this.storageActions.saveFamilies(brands)
            brands
        }
    }

    override suspend fun run(p: Unit): Any? {
        return this.getFamily()
    }
}
