/*
 * Fan instruction carrying a temperature and a Control; as a plain class, equality is by identity.
 */
package com.mb.domain.entities.device.internalElements.commands.control

import com.mb.domain.entities.device.internalElements.Control
import com.mb.domain.entities.device.internalElements.commands.Command

class FanCommand(
    val temperature: Double,
    val control: Control): Command
