/*
 * Gives each DeviceMCU ordinal a switch case number: Unknown 1, MCU_1 2, MCU_2 3, MCU_3 4, so
 * Unknown has its own case rather than 0.
 */
package com.mb.domain.entities.device.internalElements;

// Ordinal lookup table for switches over DeviceMCU.
public abstract class DeviceMcuStateMap {
    public static final int[] $SwitchMap$com$mb$domain$entities$device$internalElements$DeviceMCU;

    static {
        // Sized by values().length; any constant not assigned below reads as 0.
        int[] is = new int[DeviceMCU.values().length];
        // Each lookup is caught separately, so a missing constant leaves only its slot at 0.
        try {
            is[DeviceMCU.Unknown.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[DeviceMCU.MCU_1.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[DeviceMCU.MCU_2.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[DeviceMCU.MCU_3.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$mb$domain$entities$device$internalElements$DeviceMCU = is;
    }
}
