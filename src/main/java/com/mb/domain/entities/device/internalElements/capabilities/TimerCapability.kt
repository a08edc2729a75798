/*
 * Timer state; value, set time and paused flag are nullable, so an explicit null differs from
 * their 0 or false defaults.
 */
package com.mb.domain.entities.device.internalElements.capabilities

import com.mb.domain.entities.device.internalElements.Control
import com.mb.domain.entities.device.internalElements.TimerType

data class TimerCapability(
    val timerType: TimerType = TimerType.UNKOWN,
    val currentTimerValue: Int? = 0,
    val setTimeValue: Int? = 0,
    val isTimerPaused: Boolean? = false,
    override var control: Control = Control.Off
) : Capability(control)
