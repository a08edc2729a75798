/*
 * Broiler levels Off through Level3, with conversion from Int and back to Byte or Int; enumOf
 * turns any value outside 1 to 3, such as -1 or 4, into Off.
 */
package com.mb.domain.entities.device.internalElements

enum class BroilerLevel(val value: Int) {
    Off(0),
    Level1(1),
    Level2(2),
    Level3(3);
    companion object {
        @JvmStatic
        fun enumOf(integer: Int): BroilerLevel {
            return when (integer) {
                1 -> Level1
                2 -> Level2
                3 -> Level3
                else -> Off
            }
        }
        @JvmStatic
        fun toByte(level: BroilerLevel): Byte {
            return when (level) {
                Level1 -> 1
                Level2 -> 2
                Level3 -> 3
                else -> 0
            }.toByte()
        }
        @JvmStatic
        fun toInt(level: BroilerLevel): Int {
            return when (level) {
                Level1 -> 1
                Level2 -> 2
                Level3 -> 3
                else -> 0
            }
        }
    }
}
