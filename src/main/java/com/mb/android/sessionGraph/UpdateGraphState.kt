/*
 * Holds one incremental chart update: the formatted date, rounded temperatures, cook time and
 * probe labels, x-axis granularity and maximum, at most one Entry per line, a clearSession flag
 * and an optional activity state.
 */
package com.mb.android.sessionGraph

import com.github.mikephil.charting.data.Entry

data class UpdateGraphState(
    val date: String,
    val currentTemp: Long?,
    val targetTemp: Long?,
    val cookTime: String,
    val probeOneTemp: String,
    val probeTwoTemp: String,
    val probeThreeTemp: String,
    val probeFourTemp: String,
    val xAxisGranularity: Float,
    val xAxisMaximum: Float,
    val mainProbeEntry: Entry?,
    val probeOneEntry: Entry?,
    val probeTwoEntry: Entry?,
    val probeThreeEntry: Entry?,
    val probeFourEntry: Entry?,
    val targetTempEntry: Entry?,
    val clearSession: Boolean,
    val isActive: Boolean?,
)
