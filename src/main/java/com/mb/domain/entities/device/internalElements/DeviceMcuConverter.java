/*
 * Turns a nullable Integer model number into a DeviceMCU: 1, 2 and 3 give MCU_1, MCU_2 and MCU_3,
 * while null or any other value gives Unknown.
 */
package com.mb.domain.entities.device.internalElements;

public final class DeviceMcuConverter {

    public static DeviceMCU fromInteger(Integer model) {

        // Testing null first short-circuits, so model is never unboxed when it is null.
        if (model == null || model != 1) {
            if (model == null || model != 2) {
                if (model == null || model != 3) {
                    return DeviceMCU.Unknown;
                } else {
                    return DeviceMCU.MCU_3;
                }

            } else {
                return DeviceMCU.MCU_2;
            }
        } else {
            return DeviceMCU.MCU_1;
        }
    }
}
