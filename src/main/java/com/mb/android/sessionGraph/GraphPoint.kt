package com.mb.android.sessionGraph

import com.github.mikephil.charting.data.Entry

// One plotted instant: the pit reading, the four probes (null when off) and the set temperature
data class GraphPoint(
    val temperature: Entry,
    val probOneTemperature: Entry?,
    val probTwoTemperature: Entry?,
    val probThreeTemperature: Entry?,
    val probFourTemperature: Entry?,
    val setTemperature: Entry?,
)
