/*
 * Groups five nullable settings, four Boolean flags plus maxSessions as an Int, for session graph
 * display.
 */
package com.mb.data.datasources.storage.remote.cas.models.products

import androidx.annotation.Keep

@Keep
data class SessionGraphDTO(
    val visibility: Boolean?,
    val fanSpeed: Boolean?,
    val localStorage: Boolean?,
    val maxSessions:Int?,
    val showHistory: Boolean?
)
