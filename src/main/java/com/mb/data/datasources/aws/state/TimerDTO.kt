/*
 * Holds one entry of the shadow's timers map: a paused flag and integer current and target values,
 * all nullable.
 */
package com.mb.data.datasources.aws.state

import androidx.annotation.Keep

@Keep
class TimerDTO(
    val paused: Boolean?,
    val current: Int?,
    val trgt: Int?
) {
    override fun toString(): String = "Timer(paused=$paused, current=$current, trgt=$trgt)"
}
