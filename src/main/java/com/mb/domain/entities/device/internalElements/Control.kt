/*
 * Converts between the On/Off enum and Boolean, treating null as Off in both directions.
 */
package com.mb.domain.entities.device.internalElements

enum class Control {
    On,
    Off;

    companion object {
        @JvmStatic
        fun toValue(control: Control?): Boolean {
            return control == On
        }

        @JvmStatic
        fun enumOf(value: Boolean?): Control {
            return  if (value == true) On else Off
        }
    }

}
