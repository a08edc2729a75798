/*
 * Pairs a nullable product status with a nullable whitelist of strings.
 */
package com.mb.domain.entities.products

data class TestingEntity(
    val status: ProductStatus?,
    val whitelist: List<String>?
)
