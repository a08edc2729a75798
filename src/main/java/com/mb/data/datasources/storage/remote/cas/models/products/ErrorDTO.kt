/*
 * Error payload with a numeric code, texts and a URL; only isCritical is nullable.
 */
package com.mb.data.datasources.storage.remote.cas.models.products

import androidx.annotation.Keep

@Keep
data class ErrorDTO(
    val code: Int,
    val name: String,
    val errorMessage: String,
    val fullDescription: String,
    val url: String,
    val isCritical: Boolean?

)
