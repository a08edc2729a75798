/*
 * Maps TimerType to and from its int code and its short string code. Every conversion falls back
 * to UNKOWN instead of rejecting unknown input.
 */
package com.mb.domain.entities.device.internalElements

/**
 * value agrees with toInt for every constant, so toInt(x) always equals x.value.
 */
enum class TimerType(val value: Int) {
    UNKOWN(0),
    COUNT_UP(1),
    COUNT_DOWN(2);

    companion object {
        @JvmStatic
        fun enumOf(code: Int): TimerType {
            return when (code) {
                1 -> COUNT_UP
                2 -> COUNT_DOWN
                else -> UNKOWN
            }
        }

        @JvmStatic
        fun toValue(level: TimerType): String {
            return when (level) {
                COUNT_UP -> "up"
                COUNT_DOWN -> "dwn"
                UNKOWN -> "unknown"
            }
        }


        @JvmStatic
        fun fromString(type: String): TimerType {
            return when (type) {
                "up" -> COUNT_UP
                "dwn" -> COUNT_DOWN
                else -> UNKOWN
            }
        }

        @JvmStatic
        fun toInt(level: TimerType) : Int {
            return when (level) {
                COUNT_UP -> 1
                COUNT_DOWN -> 2
                UNKOWN -> 0
            }
        }
    }

}
