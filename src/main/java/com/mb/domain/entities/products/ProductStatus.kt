/*
 * Enumerates the three product statuses, each given a lowercase string constructor argument.
 */
package com.mb.domain.entities.products

enum class ProductStatus(status: String) {
    PRODUCTION("production"),
    BETA("beta"),
    INACTIVE("inactive");

    companion object
}
