/*
 * Carries one Control; SendCommandUseCase forwards even this only while the device already reports
 * Control.On.
 */
package com.mb.domain.entities.device.internalElements.commands.control

import com.mb.domain.entities.device.internalElements.Control
import com.mb.domain.entities.device.internalElements.commands.Command

data class PowerCommand(val control: Control): Command
