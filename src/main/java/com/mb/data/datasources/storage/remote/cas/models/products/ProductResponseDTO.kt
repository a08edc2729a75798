/*
 * Wraps a response body holding a non-nullable list of ProductDTO entries.
 */
package com.mb.data.datasources.storage.remote.cas.models.products

import androidx.annotation.Keep

@Keep
data class ProductResponseDTO(
    val products: List<ProductDTO>
)
