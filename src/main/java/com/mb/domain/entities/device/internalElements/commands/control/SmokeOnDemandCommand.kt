/*
 * Data class pairing a smoke-on-demand level with a Control value, compared and copied field by
 * field.
 */
package com.mb.domain.entities.device.internalElements.commands.control

import com.mb.domain.entities.device.internalElements.Control
import com.mb.domain.entities.device.internalElements.SmokeOnDemandLevel
import com.mb.domain.entities.device.internalElements.commands.Command

data class SmokeOnDemandCommand(
    val level: SmokeOnDemandLevel,
    val control: Control
): Command
