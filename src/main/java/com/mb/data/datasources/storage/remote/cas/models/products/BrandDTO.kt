package com.mb.data.datasources.storage.remote.cas.models.products

import androidx.annotation.Keep

import o3.b_2

/**
 * Advertisement is the only non-nullable field; all other brand settings may be null.
 */
@Keep
data class BrandDTO(
    val name: String?,
    val supportPage: String?,
    val heroImage: String?,
    @field:b_2("loadingGIF")
    val loadingGif: String?,
    val landingVideo: String?,
    val rateApp: RateAppDTO?,
    val navigationTabs: NavigationTabsDTO?,
    val advertisement: AdvertisementDTO,
    val outageMessage: String?
)
