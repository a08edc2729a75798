/*
 * Bundles a brand's name, links, media, rate-app, navigation-tab and advertisement data, made
 * Parcelable by @Parcelize; outageMessage defaults to null.
 */
package com.mb.domain.entities.products

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class BrandEntity(val name: String?, val supportPage: String?, val heroImage: String?, val loadingGif: String?, val landingVideo: String?,
                  val rateApp: RateAppEntity?, val navigationTabs: NavigationTabsEntity?, val advertisement: AdvertisementEntity?,
                  val outageMessage: String? = null): Parcelable {
  /**
   * Empty companion object, so extension functions can be declared on BrandEntity.Companion.
   */
  companion object
}
