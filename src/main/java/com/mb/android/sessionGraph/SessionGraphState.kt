/*
 * Holds what one session graph displays: header values, four probe texts, the x-axis granularity,
 * and entry lists for the main probe, the four probes and the target temperature. Because it is a
 * data class, equals and copy cover all of these fields.
 */
package com.mb.android.sessionGraph

import com.github.mikephil.charting.data.Entry

data class SessionGraphState(

    val date: String,
    val startTime: Long,
    val currentTemp: Long?,
    val targetTemp: Long?,
    val cookTime: String?,

    val probeOneTemp: String,
    val probeTwoTemp: String,
    val probeThreeTemp: String,
    val probeFourTemp: String,

    val xAxisGranularity: Float,

    val mainProbeEntries: List<Entry>,
    val probeOneEntries: List<Entry>,
    val probeTwoEntries: List<Entry>,
    val probeThreeEntries: List<Entry>,
    val probeFourEntries: List<Entry>,
    val targetTempEntries: List<Entry>,

    val deviceModel: String?,
    @JvmField val tempUnit: String,
    val isActive: Boolean?

)
