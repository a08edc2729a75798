/*
 * Wraps a FamilyEntity as a FamilyListItem entry; equality and hash depend only on the wrapped
 * entity, and toString prints it as "Family(entity=...)".
 */
package com.mb.android.provisioning

import com.mb.domain.entities.products.FamilyEntity

data class FamilyItem(val family: FamilyEntity) : FamilyListItem() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FamilyItem) return false

        if (family != other.family) return false

        return true
    }

    override fun hashCode(): Int {
        return family.hashCode()
    }

    override fun toString(): String {
        return "Family(entity=$family)"
    }
}
