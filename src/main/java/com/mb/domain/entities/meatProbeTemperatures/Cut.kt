/*
 * A named cut together with the list of its cooks.
 */
package com.mb.domain.entities.meatProbeTemperatures

class Cut (
    val name: String,
    val cooks: List<Cook>
)
