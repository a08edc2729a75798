/*
 * Advertisement block inside BrandDTO: message, image, action and link, each nullable.
 */
package com.mb.data.datasources.storage.remote.cas.models.products

import androidx.annotation.Keep

@Keep
data class AdvertisementDTO(
    val message: String?,
    val image: String?,
    val action: String?,
    val link: String?
)
