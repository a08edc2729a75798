package com.mb.android.sessionGraph

import com.github.mikephil.charting.data.Entry

// One session's cook graph on the remote screen: pit temperature and set-temperature lines
data class GraphState(
    val expectedTemperature: Long,
    val fanData: List<Entry>,
    val setFanTemperatureData: List<Entry>,
    val sessionDate: Long,
    val sessionDuration: String,
    val isShowingCurrentSession: Boolean
)
