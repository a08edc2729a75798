package com.mb.android.sessionGraph

import com.github.mikephil.charting.data.Entry

/**
 * Equality compares the entry lists element by element. copy() shares these same mutable lists.
 */
data class SessionGraphState(

    val date: String?,
    val startTime: Long,
    val currentTemp: Long?,
    val targetTemp: Long?,
    val cookTime: String?,

    val probeOneTemp: String,
    val probeTwoTemp: String,
    val probeThreeTemp: String,
    val probeFourTemp: String,

    val xAxisGranularity: Float,

    val mainProbeEntries: ArrayList<Entry>,
    val probeOneEntries: ArrayList<Entry>,
    val probeTwoEntries: ArrayList<Entry>,
    val probeThreeEntries: ArrayList<Entry>,
    val probeFourEntries: ArrayList<Entry>,
    val targetTempEntries: ArrayList<Entry>,

    val deviceModel: String?,
    val tempUnit: String,
    val isActive: Boolean?

)
