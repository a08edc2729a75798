/*
 * Gson-mapped product family from JSON: image, name, sort order, testing settings and its nested
 * products, with JSON "_id" read into id.
 */
package com.mb.data.datasources.storage.remote.cas.models.products

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class FamilyDTO(
    @field:SerializedName("_id") val id: String = "orphans",
    val image: ImageUrl?,
    val name: String?,
    val order: Int?,
    @field:SerializedName("testing")val familyTesting: FamilyTestingDTO?,
    val productsCollection: List<ProductDTO>?,
)
