/*
 * Pairs a firmware version string with an optional list of release-note lines.
 */
package com.mb.data.datasources.storage.remote.cas.models.products

import androidx.annotation.Keep

@Keep
data class FirmwareDTO(
    val firmwareVersion: String?,
    val releaseNotes: List<String>?
)
