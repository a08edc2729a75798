/*
 * Device configurations one to five; enumOf and toConfig map a null, unmatched or non-numeric
 * input, such as "7" or "abc", to Unknown.
 */
package com.mb.domain.entities.device.internalElements

enum class DeviceConfiguration(val value: Int){
    Unknown(0),
    CONFIG_1(1),
    CONFIG_2(2),
    CONFIG_3(3),
    CONFIG_4(4),
    CONFIG_5(5);
    companion object {
        @JvmStatic
        fun enumOf(integer: Int?): DeviceConfiguration {
            return DeviceConfiguration.entries.firstOrNull { it.value == integer } ?: Unknown
        }
        @JvmStatic
        fun toConfig(model:String?): DeviceConfiguration {
            return enumOf(model?.toIntOrNull())
        }
    }
}
