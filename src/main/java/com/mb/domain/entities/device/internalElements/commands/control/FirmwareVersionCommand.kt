package com.mb.domain.entities.device.internalElements.commands.control

import com.mb.domain.entities.device.internalElements.commands.Command

// A firmware version for the shadow's desired "vers"
class FirmwareVersionCommand(val value: String): Command
