/*
 * Data class pairing a broiler level with a Control value; equality and copy work field by field.
 */
package com.mb.domain.entities.device.internalElements.commands.control

import com.mb.domain.entities.device.internalElements.BroilerLevel
import com.mb.domain.entities.device.internalElements.Control
import com.mb.domain.entities.device.internalElements.commands.Command

data class BroilerCommand(
    val level: BroilerLevel,
    val control: Control
): Command
