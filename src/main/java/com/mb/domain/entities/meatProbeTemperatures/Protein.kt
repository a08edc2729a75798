/*
 * Immutable pairing of a protein name with its list of cuts.
 */
package com.mb.domain.entities.meatProbeTemperatures

class Protein (
    val name: String,
    val cuts: List<Cut>
)
