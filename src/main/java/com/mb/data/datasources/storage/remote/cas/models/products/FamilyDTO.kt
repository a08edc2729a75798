package com.mb.data.datasources.storage.remote.cas.models.products

import androidx.annotation.Keep
import serialization.JsonName

/**
 * Kept from shrinking so names match the JSON; id reads "_id", defaulting to "orphans".
 */
@Keep
data class FamilyDTO(
    @field:JsonName("_id") val id: String = "orphans",
    val image: ImageUrl?,
    val name: String?,
    val order: Int?,
    @field:JsonName("testing")val familyTesting: FamilyTestingDTO?,
    val productsCollection: List<ProductDTO>?,
)
