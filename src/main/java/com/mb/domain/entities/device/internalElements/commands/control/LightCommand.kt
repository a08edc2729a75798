/*
 * Light instruction carrying only a Control; as a data class, instances are equal when their
 * controls match.
 */
package com.mb.domain.entities.device.internalElements.commands.control

import com.mb.domain.entities.device.internalElements.Control
import com.mb.domain.entities.device.internalElements.commands.Command

data class LightCommand(val control: Control): Command
