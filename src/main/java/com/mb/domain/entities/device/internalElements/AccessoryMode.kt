/*
 * Maps accessory modes to integer values and back, and maps the griddle modes to temperature range
 * labels. enumOf sends any unknown integer to Normal, while rangeOf only ever yields griddle
 * modes, so 0, 1, 2, 3 and 7 all give GriddleLowRange.
 */
package com.mb.domain.entities.device.internalElements

enum class AccessoryMode(val value: Int) {
    Normal(0),
    DoJoe(1),
    Joetisserie(2),
    GriddleLowRange(3),
    GriddleMidRange(4),
    GriddleHighRange(5),
    GriddleSearRange(6);
    companion object {
        @JvmStatic
        fun enumOf(integer: Int):AccessoryMode {
            return when(integer) {
                1 -> DoJoe
                2-> Joetisserie
                3->GriddleLowRange
                4->GriddleMidRange
                5->GriddleHighRange
                6->GriddleSearRange
                else-> Normal
            }
        }
        @JvmStatic
        fun rangeOf(integer: Int): AccessoryMode {
            return when(integer) {
                4->GriddleMidRange
                5->GriddleHighRange
                6->GriddleSearRange
                else-> GriddleLowRange
            }
        }

        /**
         * Any non-griddle mode, Normal included, gets the same text as GriddleLowRange.
         */
        @JvmStatic
        fun rangeToTextOf(accessoryMode: AccessoryMode):String {
            return when(accessoryMode) {
                GriddleMidRange -> "350-400"
                GriddleHighRange->"400-500"
                GriddleSearRange->"500-600"
                else-> "300-350"
            }
        }

    }
}
