package com.mb.android.remote

import androidx.recyclerview.widget.TemperatureControl

/** What the remote's controls check before opening a picker: door, main temperature control, unit. */
class SmokerState(val isDoorOpen: Boolean, val temperatureRange: TemperatureControl?, val isFahrenheit: Boolean)
