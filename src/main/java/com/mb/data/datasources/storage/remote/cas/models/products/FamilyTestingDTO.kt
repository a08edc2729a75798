/*
 * A family's testing status string plus an optional list of whitelist strings.
 */
package com.mb.data.datasources.storage.remote.cas.models.products

import androidx.annotation.Keep

@Keep
data class FamilyTestingDTO(
    val status: String?,
    val whitelist: List<String>?,
)
