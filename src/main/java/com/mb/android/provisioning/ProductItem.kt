/*
 * Wraps a ProductEntity as a FamilyListItem entry; equality and hash depend only on the wrapped
 * product, and toString prints it as "Product(entity=...)".
 */
package com.mb.android.provisioning

import com.mb.domain.entities.products.ProductEntity

data class ProductItem(val product: ProductEntity) : FamilyListItem() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProductItem) return false

        if (product != other.product) return false

        return true
    }

    override fun hashCode(): Int {
        return product.hashCode()
    }

    override fun toString(): String {
        return "Product(entity=$product)"
    }

}
