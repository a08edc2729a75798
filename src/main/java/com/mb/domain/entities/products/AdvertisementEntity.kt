/*
 * Nullable advertisement fields, made Parcelable by @Parcelize.
 */
package com.mb.domain.entities.products

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class AdvertisementEntity(val message: String?, val image: String?, val action: String?, val link: String?) : Parcelable
