/*
 * Wi-Fi signal strength levels. Mapping an integer to a level and building a display label are
 * both delegated to WifiSignalStrengths.
 */
package com.mb.domain.entities.wifi

enum class SignalStrength {
    UNKNOWN, LOW, MEDIUM, HIGH;

    companion object {
        @JvmStatic
        fun enumOf(value: Int): SignalStrength {
            return WifiSignalStrengths.fromRssi(value)
        }

        @JvmStatic
        fun getString(strength: SignalStrength): String {
            return WifiSignalStrengths.getStrengthLabel(strength)
        }
    }
}
