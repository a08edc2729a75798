/*
 * Microcontroller identifiers with an integer value and a lowercase string name; enumOf maps null
 * or unmatched integers to Unknown, and getString's when covers every entry, so adding one needs a
 * new branch.
 */
package com.mb.domain.entities.device.internalElements

enum class DeviceMCU(val value: Int) {
    Unknown(0),
    MCU_1(1),
    MCU_2(2),
    MCU_3(3);

    companion object {
        @JvmStatic
        fun enumOf(integer:Int?): DeviceMCU {
            return DeviceMCU.entries.firstOrNull { it.value == integer } ?: Unknown
        }

        @JvmStatic
        fun getString(mcu: DeviceMCU):String {
            return when (mcu){
                MCU_1 -> "mcu1"
                MCU_2 -> "mcu2"
                MCU_3 -> "mcu3"
                Unknown -> "unknown"
            }
        }
    }
}
