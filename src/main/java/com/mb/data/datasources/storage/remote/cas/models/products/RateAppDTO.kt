/*
 * Holds three nullable values: visibility as Boolean, frequency as Long, count as Int.
 */
package com.mb.data.datasources.storage.remote.cas.models.products

import androidx.annotation.Keep

@Keep
data class RateAppDTO(
    val visibility: Boolean?,
    val frequency: Long?,
    val count: Int?
)
