/*
 * Brand configuration held by BrandResponseDTO; the JSON key loadingGIF maps to loadingGif, and
 * other keys match the property names.
 */
package com.mb.data.datasources.storage.remote.cas.models.products

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * Only advertisement is declared non-null; every other field is nullable.
 */
@Keep
data class BrandDTO(
    val name: String?,
    val supportPage: String?,
    val heroImage: String?,
    @field:SerializedName("loadingGIF")
    val loadingGif: String?,
    val landingVideo: String?,
    val rateApp: RateAppDTO?,
    val navigationTabs: NavigationTabsDTO?,
    val advertisement: AdvertisementDTO,
    val outageMessage: String?
)
