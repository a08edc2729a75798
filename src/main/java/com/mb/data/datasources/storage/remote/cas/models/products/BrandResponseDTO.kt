/*
 * Response wrapper whose single brand key holds the BrandDTO.
 */
package com.mb.data.datasources.storage.remote.cas.models.products

import androidx.annotation.Keep

@Keep
data class BrandResponseDTO(
    val brand: BrandDTO,
)
