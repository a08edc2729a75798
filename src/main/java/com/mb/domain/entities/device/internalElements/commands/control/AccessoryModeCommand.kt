/*
 * Command carrying an integer accessory mode; equality compares the mode.
 */
package com.mb.domain.entities.device.internalElements.commands.control

import com.mb.domain.entities.device.internalElements.commands.Command

data class AccessoryModeCommand(val mode: Int): Command
