/*
 * Converts SmokeOnDemandLevel to and from the integers 1 to 5. Any level other than Level1 to
 * Level5 gives 0, and any integer outside 1..5 gives Off. For example, toInt(Off) is 0 and
 * fromInt(0) is Off again.
 */
package com.mb.domain.entities.device.internalElements

fun toInt(level: SmokeOnDemandLevel) = when (level) {

    SmokeOnDemandLevel.Level1 -> 1

    SmokeOnDemandLevel.Level2 -> 2

    SmokeOnDemandLevel.Level3 -> 3

    SmokeOnDemandLevel.Level4 -> 4

    SmokeOnDemandLevel.Level5 -> 5

    else -> 0

}

fun fromInt(value: Int) = when (value) {

    1 -> SmokeOnDemandLevel.Level1

    2 -> SmokeOnDemandLevel.Level2

    3 -> SmokeOnDemandLevel.Level3

    4 -> SmokeOnDemandLevel.Level4

    5 -> SmokeOnDemandLevel.Level5

    else -> SmokeOnDemandLevel.Off

}
