/*
 * Timer instruction for a TimerType and target time; control and toggleTimer default to null, so
 * callers may set either, both or neither.
 */
package com.mb.domain.entities.device.internalElements.commands.control

import com.mb.domain.entities.device.internalElements.Control
import com.mb.domain.entities.device.internalElements.TimerType
import com.mb.domain.entities.device.internalElements.commands.Command

class TimerCommand(
    val type: TimerType,
    val setTargetTime: Int,
    val control: Control? = null,
    val toggleTimer: Boolean? = null): Command
