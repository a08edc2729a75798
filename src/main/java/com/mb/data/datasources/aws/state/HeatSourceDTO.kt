/*
 * Holds one entry of the shadow's heat map: a heating flag, target, intensity and bounds, all
 * nullable.
 */
package com.mb.data.datasources.aws.state

import androidx.annotation.Keep

@Keep
class HeatSourceDTO(
    val heating: Boolean?,
    val trgt: Double?,
    val intensity: Double?,
    val max: Double?,
    val min: Double?
) {
    override fun toString(): String =
        "HeatSource(heating=$heating, trgt=$trgt, intensity=$intensity, max=$max, min=$min)"
}
