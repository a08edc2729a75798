package com.mb.android.remote

import androidx.recyclerview.widget.L0

/** What the remote's controls check before opening a picker: door, main temperature control, unit. */
class SmokerState(val isDoorOpen: Boolean, val temperatureRange: L0?, val isFahrenheit: Boolean)
