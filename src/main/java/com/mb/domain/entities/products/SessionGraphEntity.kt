/*
 * Nullable settings for graph visibility, fan speed, local storage, history and the maximum
 * session count.
 */
package com.mb.domain.entities.products

data class SessionGraphEntity(
    val visibility: Boolean?,
    val fanSpeed: Boolean?,
    val localStorage: Boolean?,
    val maxSessions: Int?,
    val showHistory: Boolean?
)
