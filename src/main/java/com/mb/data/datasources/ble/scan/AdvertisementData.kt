package com.mb.data.datasources.ble.scan

import com.mb.domain.entities.products.ProductEntity

/**
 * Both fields are empty strings when the scan record lacks that entry.
 */
data class AdvertisementData(
    val manufacturerData: String,
    val localName: String
) {
    /** Set by [matchesAnyProduct] once the catalogue knows [localName]. */
    var isLocalNameMasterbuilt = false
        private set

    /** Whether any of the given products advertises itself under [localName]. */
    fun matchesAnyProduct(products: List<ProductEntity>): Boolean =
        products.any { p -> localName.isNotEmpty() && p.bleAdvertisingName?.contains(localName) ?: false }.also { isLocalNameMasterbuilt = it }
}
