/*
 * Pairs an optional provisionImage string with an optional list of instruction strings.
 */
package com.mb.data.datasources.storage.remote.cas.models.products

import androidx.annotation.Keep

@Keep
data class ProvisioningDTO(
    val provisionImage: String?,
    val instructions: List<String>?
)
