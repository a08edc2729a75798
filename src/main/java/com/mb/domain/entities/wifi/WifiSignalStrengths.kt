/*
 * Maps an RSSI reading to a SignalStrength band, and a band to its localized label through the app
 * context.
 */
package com.mb.domain.entities.wifi

import com.google.android.gms.measurement.internal.AppContext
import resources.StringResources

object WifiSignalStrengths {
    fun fromRssi(rssi: Int): SignalStrength = when {
        rssi <= -65 -> SignalStrength.LOW
        // -65 or below is LOW, -64 to -61 is MEDIUM, and -60 or above is HIGH, so -62 gives
        // MEDIUM.
        rssi < -60 -> SignalStrength.MEDIUM
        else -> SignalStrength.HIGH
    }

    fun getStrengthLabel(strength: SignalStrength): String = when (strength) {
        SignalStrength.HIGH -> AppContext.context().getString(StringResources.wifi_strength_high)
        SignalStrength.MEDIUM -> AppContext.context().getString(StringResources.wifi_strength_medium)
        SignalStrength.LOW -> AppContext.context().getString(StringResources.wifi_strength_low)
        SignalStrength.UNKNOWN -> AppContext.context().getString(StringResources.wifi_strength_unknown)
    }
}
