/*
 * Smoke-on-demand levels Off to Level5; enumOf maps any value outside 0 to 5 to Off, and toByte
 * narrows value through toInt, which loses nothing for 0 to 5.
 */
package com.mb.domain.entities.device.internalElements

enum class SmokeOnDemandLevel(val value: Int) {
    Off(0),
    Level1(1),
    Level2(2),
    Level3(3),
    Level4(4),
    Level5(5);
    companion object {
        @JvmStatic
        fun enumOf(integer: Int): SmokeOnDemandLevel {
            return SmokeOnDemandLevel.entries.firstOrNull { it.value == integer } ?: Off
        }
        @JvmStatic
        fun toByte(level: SmokeOnDemandLevel):Byte {
            return toInt(level).toByte()
        }
        @JvmStatic
        fun toInt(level: SmokeOnDemandLevel):Int {
            return level.value
        }
    }
}
