/*
 * Holds a provisioning image reference and instruction lines; both may be null.
 */
package com.mb.domain.entities.products

data class ProvisioningEntity(
    val provisionImage: String?,
    val instructions: List<String>?
)
