package com.mb.data.datasources.storage.remote.cas.models.auth

import androidx.annotation.Keep

/**
 * DTO used to parse error responses from calls to CAS APIs.
 *
 * @property description Error message.
 * @property title Error title.
 * @property statusText Response status text.
 * @property source Response error source.
 */
@Keep
data class ErrorResponseDTO(
    val description: String? = null,
    val title: String? = null,
    val statusText: String? = null,
    val source: String? = null
)
