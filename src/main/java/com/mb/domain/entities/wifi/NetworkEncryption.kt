package com.mb.domain.entities.wifi

enum class NetworkEncryption {
    OPEN, WEP, WPA, WPA2, WPA_WPA2;

    companion object {
        @JvmStatic
        fun enumOf(value: Int): NetworkEncryption {
            return when (value) {
                0 -> OPEN
                1 -> WEP
                2 -> WPA
                3 -> WPA2
                else -> WPA_WPA2
            }
        }
    }
}
