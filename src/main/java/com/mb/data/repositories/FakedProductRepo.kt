/*
 * Provides a families lookup whose body throws NotImplementedError when called, through one lazily
 * created shared instance.
 */
package com.mb.data.repositories

import com.mb.domain.entities.products.FamilyEntity
import com.mb.domain.entities.user.StringSuspendAction

class FakedProductRepo : StringSuspendAction {
    override suspend fun fetchFamilies(familyId: String?): List<FamilyEntity> {
        TODO("Not yet implemented")
    }

    companion object{
        val instance by lazy { FakedProductRepo() }
    }
}
