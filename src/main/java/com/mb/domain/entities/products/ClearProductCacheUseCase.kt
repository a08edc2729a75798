/*
 * Use case that empties the stored product cache through StorageRepo; run ignores its Unit
 * argument and returns Unit.
 */
package com.mb.domain.entities.products

import com.mb.data.repositories.StorageRepo
import com.mb.domain.architecture.BaseUseCase

class ClearProductCacheUseCase(val storageActions: StorageRepo) : BaseUseCase<Unit, Any?>() {
    suspend fun clearCache() {
        storageActions.clearCache()
    }

    override suspend fun run(p: Unit): Any? {
        return clearCache()
    }
}
