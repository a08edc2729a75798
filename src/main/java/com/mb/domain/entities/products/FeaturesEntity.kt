/*
 * Groups optional product feature values; any of them, including the nested graph entity, may be
 * null.
 */
package com.mb.domain.entities.products

data class FeaturesEntity(
    val setTempFirst: String?,
    val openDoorMessage: String?,
    val sessionGraph: SessionGraphEntity?
)
