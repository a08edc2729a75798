/*
 * Holds an optional status string and an optional whitelist of strings.
 */
package com.mb.data.datasources.storage.remote.cas.models.products

import androidx.annotation.Keep

@Keep
data class TestingDTO(
    val status: String?,
    val whitelist: List<String>?
)
