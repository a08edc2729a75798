/*
 * Maps a status string to ProductStatus ignoring case, so "BETA" gives BETA, while null or any
 * unknown text gives null.
 */
package com.mb.domain.entities.products

fun parseProductStatus(status: String?): ProductStatus? {
    return when (status?.lowercase()) {
        "beta" -> ProductStatus.BETA
        "production" -> ProductStatus.PRODUCTION
        "inactive" -> ProductStatus.INACTIVE
        else -> null
    }
}
