/*
 * Turns a heat-source code into a HeatSourceType. Matching is exact and case-sensitive, so "T1" or
 * an empty string gives UNKNOWN.
 */
package com.mb.domain.entities.device.internalElements

fun fromCode(type: String) = when (type) {

    "t1" -> HeatSourceType.BOTTOM_ELEMENT

    "t2" -> HeatSourceType.FAN_ELEMENT

    "t3" -> HeatSourceType.BROILER

    "t4" -> HeatSourceType.SMOKE_ON_DEMAND

    else -> HeatSourceType.UNKNOWN

}
