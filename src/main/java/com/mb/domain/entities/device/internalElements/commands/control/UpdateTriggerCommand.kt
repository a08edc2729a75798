/*
 * Carries an integer trigger value; the companion defines CHECK_UPDATE and APPLY_UPDATE, though
 * any Int is accepted.
 */
package com.mb.domain.entities.device.internalElements.commands.control

import com.mb.domain.entities.device.internalElements.commands.Command

class UpdateTriggerCommand(val value: Int): Command {
    companion object {
        const val CHECK_UPDATE: Int = 0x01
        const val APPLY_UPDATE: Int = 0x02
    }
}
