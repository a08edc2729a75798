/*
 * Pairs an optional firmware version string with an optional list of release-note strings.
 */
package com.mb.domain.entities.products

data class FirmwareEntity(
    val firmwareVersion: String?,
    val releaseNotes: List<String>?
)
