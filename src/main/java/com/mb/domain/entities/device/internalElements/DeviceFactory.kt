package com.mb.domain.entities.device.internalElements

import com.mb.domain.entities.device.Device

/**
 * Device factory creates a new device entity.
 */
class DeviceFactory
{
    companion object {

        /**
         * Every call returns a new SmokerDevice, with no type selection.
         */
        fun createDevice(): Device {
            // We have only one type of device -> return as default
            return SmokerDevice()
        }
    }
}
