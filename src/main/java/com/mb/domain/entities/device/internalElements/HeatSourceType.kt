/*
 * Converts heat source types to and from the string codes t1 to t4. The mapping round-trips for
 * the four named sources; any other code, null included, parses to UNKNOWN, and UNKNOWN serializes
 * to "unknown", which enumOf reads back as UNKNOWN.
 */
package com.mb.domain.entities.device.internalElements

enum class HeatSourceType {
    BOTTOM_ELEMENT,
    FAN_ELEMENT,
    BROILER,
    SMOKE_ON_DEMAND,
    // t1 bottom element
    //t2 fan element
    //t3 broiler
    //t4 smoke element
    UNKNOWN;

    companion object {
        @JvmStatic
        fun enumOf(code:String?):HeatSourceType {
           return when(code){
               "t1" -> BOTTOM_ELEMENT
               "t2" -> FAN_ELEMENT
               "t3" -> BROILER
               "t4" -> SMOKE_ON_DEMAND
               else -> UNKNOWN
           }
        }

        @JvmStatic
        fun toValue(value: HeatSourceType):String {
            return when(value){
                FAN_ELEMENT -> "t2"
                BOTTOM_ELEMENT -> "t1"
                BROILER -> "t3"
                SMOKE_ON_DEMAND -> "t4"
                else -> "unknown"
            }
        }
    }
}
